/*
 * Sets the text, hiding the view when the text is null, empty or blank.
 */
package app.scan

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(text: String?){
    this.text = text
    this.visibility = if(text.isNullOrBlank()) View.GONE else View.VISIBLE
}

/*
 * Applies one typeface to several TextViews for Java or Kotlin callers and adds subpixel text
 * rendering.
 */
package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

object TypefaceApplier {

    /**
     * [typeface] -> apply custom font
     * [textViewList] -> any TextViews to be applied custom font
     */
    @JvmStatic
    fun applyTypeface(typeface: Typeface?, vararg textViewList: TextView?) {
        // A null typeface leaves every view untouched, and null entries in the list are skipped.
        typeface?.apply {
            for (textView in textViewList) {
                if (textView != null) {
                    textView.typeface = this
                    textView.paintFlags = textView.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
                }
            }
        }
    }
}

/*
 * Shows a long snackbar on the given view or, lacking one, on the activity's content view. With
 * neither, nothing is shown.
 */
package helpers

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Short messages at the bottom of a screen. */
object Snackbars {

    fun show(activity: Activity, anchor: View?, message: String) {
        val view = anchor ?: activity.findViewById(android.R.id.content) ?: return
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}

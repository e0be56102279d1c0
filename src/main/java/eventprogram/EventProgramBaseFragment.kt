package eventprogram

import android.widget.Toast
import app.base.BaseFragment

/** The base of the event programme's screen (EventProgramFragment): a screen of the main screen. */
abstract class EventProgramBaseFragment : BaseFragment() {

    /** Shows [message] for a long time (nothing while it is null, e.g. before the texts loaded). */
    fun showLongErrorMessage(message: String?) {
        message?.let { Toast.makeText(context ?: return, it, Toast.LENGTH_LONG).show() }
    }
}

package schedule

import app.base.BaseFragment
import app.ui.showToast

/** A page of the schedule tab: shows the messages its view model posts. */
abstract class MeetingBaseFragment : BaseFragment() {

    /** Shows [message] as a toast when it is a text to show; anything else (flags, empty texts) shows nothing. */
    fun showMessage(message: Any?) {
        (message as? String)?.takeIf { it.isNotBlank() }?.let { context?.showToast(it) }
    }
}

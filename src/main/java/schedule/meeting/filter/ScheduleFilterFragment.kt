/*
 * Shows a Compose filter menu inside a fragment and wires its two callbacks: dismissing asks the
 * hosting activity to go back, and applying posts a fragment result on the activity's fragment
 * manager so a listener can reload the meeting list.
 */
package schedule.meeting.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.zenredor.ui.main.MainFragmentActivity
import theme.ScheduleFilterScaffold
import app.base.BaseFragment

class ScheduleFilterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Without an attached context no view is created and null is returned.
        val context: Context = context ?: return null
        return ComposeView(context).apply {

            // Disposes the composition when the view tree's lifecycle owner is destroyed, not only
            // when the view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {

                ScheduleFilterScaffold {

                    // Keyed on the fragment so the same lambda survives recompositions; if the
                    // activity is not a MainFragmentActivity, dismissing does nothing.
                    val onDismiss = remember(this@ScheduleFilterFragment) {

                        {

                            (activity as? MainFragmentActivity)?.handleBack()

                        }

                    }

                    val onApply = remember(this@ScheduleFilterFragment) {

                        this@ScheduleFilterFragment::setMeetingListFilterResult

                    }

                    ScheduleFilterMenu(onDismiss, { onApply() })

                }

            }

        }
    }

    // Tells the meeting list to reload with the current filter.
    private fun setMeetingListFilterResult(): Unit? {
        val result = bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true)
        // Sent through the activity's fragment manager, so only listeners registered there receive
        // it; with no attached activity nothing is sent and null is returned.
        return activity?.supportFragmentManager?.setFragmentResult("MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY", result)
    }

}

package app.tabswitcher

import com.zenredor.ui.main.MainFragmentActivity

/** After a switch between the schedule's segments: the keyboard of the segment left goes away. */
internal fun ScheduleFragment.onTabChanged() {
    (activity as? MainFragmentActivity)?.hideKeyboard()
}

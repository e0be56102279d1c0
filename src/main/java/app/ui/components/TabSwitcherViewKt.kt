package app.ui.components

import androidx.compose.runtime.Composable
import androidx.lifecycle.LiveData

/**
 * The two-segment switcher ([TabSwitcherView]) under the names the schedule tab calls it with:
 * segment 1 on the left, segment 2 on the right, the one [selectedSegment] holds marked.
 */
@Composable
fun tabSwitcherView(
    selectedSegment: LiveData<Int>,
    backgroundColor: Int,
    activeTabColor: Int,
    activeIconColor: Int,
    inactiveIconColor: Int,
    activeTextColor: Int,
    segment1Label: String,
    segment2Label: String,
    onSegment1Click: () -> Unit,
    onSegment2Click: () -> Unit,
) = TabSwitcherView(
    selectedSegment, backgroundColor, activeTabColor, activeIconColor, inactiveIconColor,
    activeTextColor, segment1Label, segment2Label, onSegment1Click, onSegment2Click
)

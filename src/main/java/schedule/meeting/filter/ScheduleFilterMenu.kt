/*
 * Lets the user pick one meeting status, or all, from radio rows. The choice stays local until
 * apply writes it to the schedule filter preferences, calls onApply and then dismisses. Close
 * dismisses without writing.
 */
package schedule.meeting.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenredor.R
import schedulefilter.ScheduleFilterRepositoryImpl

/**
 * The meeting list's filter: one meeting status (or all), kept in the schedule filter repository
 * that the schedule tab clears. Apply keeps the choice and calls [onApply]; close calls [onDismiss].
 */
@Composable
fun ScheduleFilterMenu(onDismiss: () -> Any?, onApply: () -> Unit) {
    // remember keeps one repository for the composition's lifetime. Every instance reads the same
    // preferences store, so it sees what the others wrote.
    val repository = remember { ScheduleFilterRepositoryImpl() }
    // Starts from the stored value. A stored value that matches none of the options leaves every
    // row unmarked.
    var selected by remember { mutableStateOf(repository.filter) }
    // null stands for all, so applying "All" writes null and clears the stored filter.
    val options = listOf(
        null to stringResource(R.string.schedule_filter_all),
        "pending" to stringResource(R.string.schedule_filter_pending),
        "accepted" to stringResource(R.string.schedule_filter_accepted),
        "declined" to stringResource(R.string.schedule_filter_declined),
    )
    Column(modifier = Modifier.padding(16.dp)) {
        Text(stringResource(R.string.schedule_filter_title))
        options.forEach { (value, label) ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clickable { selected = value },
            ) {
                // The comparison also holds for null, so "All" is marked when nothing is stored.
                RadioButton(selected = selected == value, onClick = { selected = value })
                Text(label)
            }
        }
        Row {
            TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.schedule_filter_close)) }
            // The value is stored before onApply runs, so the callback reads the new filter;
            // dismiss comes last.
            TextButton(onClick = {
                repository.filter = selected
                onApply()
                onDismiss()
            }) { Text(stringResource(R.string.schedule_filter_apply)) }
        }
    }
}

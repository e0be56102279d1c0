/*
 * Draws the filter options under group headings and toggles each option in the caller's set on a
 * row click. It mirrors that set in Compose state so the checkboxes redraw. Apply and close only
 * call back; reading and applying the ticks is left to the caller, which owns the set.
 */
package filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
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
import at.intros.api.models.FilterOption
import com.zenredor.R

/**
 * A filter screen's menu: the [options] under their groups, each ticked while it is in [ticked] (ticking
 * adds it there, unticking removes it). Apply calls [onApply]; close calls [onDismiss].
 */
@Composable
fun FilterMenu(options: List<FilterOption>, ticked: MutableSet<String>, onDismiss: () -> Any?, onApply: () -> Unit) {
    // The caller's set is not Compose state, so this snapshot is what triggers recomposition. It
    // is remembered without a key, so a different set passed later is not shown.
    var shown by remember { mutableStateOf(ticked.toSet()) }
    Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text(stringResource(R.string.filter_title), style = MaterialTheme.typography.titleLarge)
        // Groups appear in the order in which their first option comes in the list.
        options.groupBy { it.group }.forEach { (group, items) ->
            Text(group, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 12.dp))
            items.forEach { option ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().clickable {
                        // add returns false when the name is already there, so one click ticks the
                        // option and the next click unticks it.
                        if (!ticked.add(option.name)) ticked.remove(option.name)
                        shown = ticked.toSet()
                    },
                ) {
                    // There is no checkbox handler, so the whole row takes the click.
                    Checkbox(checked = option.name in shown, onCheckedChange = null)
                    Text(option.name)
                }
            }
        }
        Row {
            TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.schedule_filter_close)) }
            // onApply gets no arguments; the caller reads the ticks from the set it passed in.
            TextButton(onClick = onApply) { Text(stringResource(R.string.schedule_filter_apply)) }
        }
    }
}

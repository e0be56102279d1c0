/*
 * Supplies the empty state of the meeting list as a Compose lambda: a centred, padded text read
 * from string resources.
 */
package schedule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenredor.R

/** The Compose content of the schedule's meeting list when it has nothing to show. */
object ComposableProvider {
    /**
     * Each call returns a new lambda. The text is resolved when it composes, so it follows the
     * current configuration.
     */
    fun createContent(): @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.meeting_list_empty),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(24.dp),
        )
    }
}

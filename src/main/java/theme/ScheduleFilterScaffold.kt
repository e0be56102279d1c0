/*
 * Wraps Compose content in MaterialTheme and a Surface that fills the available space, so screens
 * share the theme's colours and background.
 */
package theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's Compose screens' frame: the theme and a full-size surface. */
@Composable
fun ScheduleFilterScaffold(content: @Composable () -> Unit) {
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}

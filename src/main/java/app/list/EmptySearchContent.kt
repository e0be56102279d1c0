/*
 * Renders one centred grey text holding the no-results title and subtitle from newly created
 * ListLabels, padded and at full width.
 */
package app.list

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.translations.ListLabels

/** The native list's empty state after a search: no one matches. */
@Composable
fun EmptySearchContent() = ListLabels().let {
    // The title and subtitle are joined by a line break into a single Text.
    Text(
        text = it.noResultsTitle + "\n" + it.noResultsSubtitle,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = Color.DarkGray,
        textAlign = TextAlign.Center,
    )
}

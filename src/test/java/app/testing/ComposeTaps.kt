/*
 * Finds a clickable Compose node whose own text or any descendant's text equals a label, then
 * clicks it, advancing the looper clock on each poll so that composition can catch up.
 */
package app.testing

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** Test helper: waits until the Compose screen [root] shows a clickable node holding [text], then clicks it. */
fun tapText(root: ViewRootForTest, text: String) {
    // The waitFor condition assigns this. waitFor returns only once the condition is true, so the
    // node is set before the click.
    lateinit var node: SemanticsNode
    waitFor(text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        root.measureAndLayoutForTest()
        // Matching is exact and the first match in preorder wins, so a clickable parent is chosen
        // before any clickable child with the same label.
        root.semanticsOwner.unmergedRootSemanticsNode.all().firstOrNull { n ->
            SemanticsActions.OnClick in n.config && n.all().any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }?.also { node = it } != null
    }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/*
 * Runs a placeholder step only when both the context and the colour are non-null; otherwise it
 * does nothing.
 */
package helpers

import android.content.Context

/** Runs [block] with the context and the placeholder colour when both are given. */
fun withPlaceholder(context: Context?, color: Int?, block: (Context, Int) -> Unit) {
    if (context != null && color != null) {
        block(context, color)
    }
}

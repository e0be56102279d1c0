/*
 * Gives chat setup, connect and disconnect calls whose bodies do nothing.
 */
package app.chat

import android.content.Context

object ChatInitializer {
    fun init(context: Context, userId: String, c2cId: String) {
        // no-op
    }
    fun connect() { /* no-op */ }
    fun disconnect() { /* no-op */ }
}

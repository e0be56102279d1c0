/*
 * Adapts an AppSource to okio Source. Each read wraps the target Buffer in a new AppBuffer, and
 * there is no timeout.
 */
package app.io.bridge

import app.io.api.AppBuffer
import app.io.api.AppSource
import okio.Buffer

internal class SourceBridge(val delegate: AppSource) : okio.Source {
    override fun read(sink: Buffer, byteCount: Long): Long =
        delegate.read(AppBuffer(sink), byteCount)
    override fun close() {
        delegate.close()
    }
    override fun timeout(): okio.Timeout = okio.Timeout.NONE
}

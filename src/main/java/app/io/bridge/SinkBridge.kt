/*
 * Adapts an AppSink to okio Sink. Each write wraps the okio Buffer in a new AppBuffer, and its
 * timeout never expires.
 */
package app.io.bridge

import app.io.api.AppBuffer
import app.io.api.AppSink
import okio.Buffer

internal class SinkBridge(val delegate: AppSink) : okio.Sink {
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(AppBuffer(source), byteCount)
    }
    override fun flush() {
        delegate.flush()
    }
    override fun close() {
        delegate.close()
    }
    override fun timeout(): okio.Timeout = okio.Timeout.NONE
}

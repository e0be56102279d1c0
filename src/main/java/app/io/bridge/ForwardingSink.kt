/*
 * Adapts an okio Sink to AppSink; write, flush and close go straight to it, and writes pass the
 * AppBuffer's okio Buffer.
 */
package app.io.bridge

import app.io.api.AppBuffer
import app.io.api.AppSink
import okio.Sink

internal class ForwardingSink(val delegate: Sink) : AppSink {
    override fun write(source: AppBuffer, byteCount: Long) {
        delegate.write(source.sinkBuffer(), byteCount)
    }
    override fun close() {
        delegate.close()
    }
    override fun flush() {
        delegate.flush()
    }
}

/*
 * Adapts an okio Source to AppSource, reading into the AppBuffer's okio Buffer and forwarding
 * close.
 */
package app.io.bridge

import app.io.api.AppBuffer
import app.io.api.AppSource
import okio.Source

internal class ForwardingSource(val delegate: Source) : AppSource {
    override fun read(sink: AppBuffer, byteCount: Long): Long =
        delegate.read(sink.sinkBuffer(), byteCount)
    override fun close() {
        delegate.close()
    }
}

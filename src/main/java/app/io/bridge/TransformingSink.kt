/*
 * Base for sinks that alter bytes before passing them on. write walks the source buffer's segments
 * with an unsafe cursor and has the subclass transform them in place, up to byteCount. It then
 * forwards the same buffer and count to the delegate, while flush and close pass straight through.
 */
package app.io.bridge

import app.io.api.AppBuffer
import app.io.api.AppSink
import okio.Buffer
import kotlin.math.min

abstract class TransformingSink(private val delegate: AppSink) : AppSink {
    abstract fun transform(bytes: ByteArray, offset: Int, byteCount: Int)
    private val buffer = Buffer.UnsafeCursor()

    // Transforms the first byteCount bytes of the source in place, segment by segment, before forwarding them.
    override fun write(source: AppBuffer, byteCount: Long) {
        source.sinkBuffer().readAndWriteUnsafe(buffer)
        try {
            var segmentLength = buffer.seek(0L)
            var ms = byteCount
            while (segmentLength > 0 && ms > 0) {
                // With segments of 8192 bytes and a byteCount of 10000, this gives 8192 and then
                // 1808.
                val transformLength = min(segmentLength, ms.toInt())
                transform(
                    buffer.data ?: error("Required value was null."),
                    buffer.start,
                    transformLength
                )
                ms -= transformLength.toLong()
                segmentLength = buffer.next()
            }
        } finally {
            buffer.close()
        }
        delegate.write(source, byteCount)
    }

    override fun close() {
        delegate.close()
    }

    override fun flush() {
        delegate.flush()
    }
}

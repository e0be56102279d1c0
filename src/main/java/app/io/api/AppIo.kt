/*
 * Declares the app's byte-stream types: a buffer that wraps an okio Buffer, plus sink and source
 * interfaces that are AutoCloseable, so they work with use blocks.
 */
package app.io.api

import okio.Buffer

// The app's byte streams over okio (app/io/bridge converts between these and okio's own).

/** A buffer of bytes; [delegate] is the okio buffer that holds them. */
class AppBuffer(val delegate: Buffer = Buffer())

/** Receives bytes. */
interface AppSink : AutoCloseable {
    /** Takes [byteCount] bytes from the front of [source]. */
    fun write(source: AppBuffer, byteCount: Long)
    fun flush()
    override fun close()
}

/** Supplies bytes. */
interface AppSource : AutoCloseable {
    /** Moves up to [byteCount] bytes into [sink]; the count moved, or -1 at the end. */
    fun read(sink: AppBuffer, byteCount: Long): Long
    override fun close()
}

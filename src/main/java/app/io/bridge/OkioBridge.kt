/*
 * Converts between app and okio stream types. A value that is already an adapter is unwrapped
 * rather than wrapped again, so converting a sink or source there and back returns the original
 * object.
 */
package app.io.bridge

import app.io.api.AppBuffer
import app.io.api.AppSink
import app.io.api.AppSource
import okio.Buffer
import okio.Sink
import okio.Source

fun AppBuffer.sinkBuffer(): Buffer = delegate

fun AppSink.sinkToOkio(): Sink =
    (this as? ForwardingSink)?.delegate ?: SinkBridge(this)

fun AppSource.sourceToOkio(): Source =
    (this as? ForwardingSource)?.delegate ?: SourceBridge(this)

fun Buffer.bufferToApp(): AppBuffer = AppBuffer(delegate = this)

fun Sink.sinkToApp(): AppSink =
    (this as? SinkBridge)?.delegate ?: ForwardingSink(this)

fun Source.sourceToApp(): AppSource =
    (this as? SourceBridge)?.delegate ?: ForwardingSource(this)

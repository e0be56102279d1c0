package app.xmlerror

import app.payload.PayloadDecoder
import app.screen.ScreenName

internal object XmlErrorParser {
    fun parse(payload: ByteArray): ScreenName {
        // XmlDecoder receives the decoded bytes, not the raw payload.
        val decoded = PayloadDecoder.decode(payload)
        val error = XmlDecoder.decode(decoded)
        // Fields are passed by position as code, message, requestId, which is not the order
        // XmlError declares them in.
        return ScreenName(
            error.code,
            error.message,
            error.requestId
        )
    }
}

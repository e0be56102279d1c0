/*
 * Turns an XML error payload into ErrorDetails by reading its tags, deserializing them and passing
 * the code, message and request id through.
 */
package app.xmlerror

import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.awsprotocol.xml.XmlErrorDeserializer
import aws.smithy.kotlin.runtime.serde.xml.xmlTagReader

internal object XmlErrorParser {
    fun parse(payload: ByteArray): ErrorDetails {
        // XmlErrorDeserializer receives the decoded bytes, not the raw payload.
        val decoded = xmlTagReader(payload)
        val error = XmlErrorDeserializer.deserialize(decoded)
        // Arguments go by position: code, message, then request id.
        return ErrorDetails(
            error.code,
            error.message,
            error.requestId
        )
    }
}

/*
 * Holds an error's request id, code and message, each possibly null.
 */
package app.xmlerror

data class XmlError(
    val requestId: String?,
    val code: String?,
    val message: String?
)

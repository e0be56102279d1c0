package app.http

import aws.smithy.kotlin.runtime.http.HttpBody

/**
 * The array is stored as given, not copied, so later writes to it change what bytes() returns.
 */
class ByteArrayRequestBody(private val bytes: ByteArray) : HttpBody.Bytes() {
    private val length = bytes.size.toLong()
    override val contentLength: Long? = length
    override fun bytes(): ByteArray = bytes
}

package app.http

import z4.j_2

/**
 * The array is stored as given, not copied, so later writes to it change what d() returns.
 */
class ByteArrayRequestBody(private val bytes: ByteArray) : j_2.a_2() {
    private val length = bytes.size.toLong()
    override fun a(): Long? = length
    override fun d(): ByteArray = bytes
}

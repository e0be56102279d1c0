/*
 * Adds an otp query parameter to a URL, returning the URL unchanged when the code is null or
 * blank.
 */
package com.zenredor.ui.main.other.webvew

object UrlOtpAppender
{

    @JvmStatic
    fun appendOtp(url : String, otp : String?) : String
    {
        return appendOtpIfPresent(url, otp)
    }

    private fun appendOtpIfPresent(url : String, otp : String?) : String
    {
        val safeOtp = otp?.takeIf { it.isNotBlank() } ?: return url

        return buildOtpUrl(url, safeOtp)
    }

    private fun buildOtpUrl(url : String, otp : String) : String
    {
        // Any '?' in the URL selects '&': "a?b=1" with "9" gives "a?b=1&otp=9", while "a" gives
        // "a?otp=9".
        return if (url.contains("?")) {
            "$url&otp=$otp"
        } else {
            "$url?otp=$otp"
        }
    }
}

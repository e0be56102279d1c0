/*
 * Checks UrlOtpAppender.appendOtp: the otp parameter follows "?" on a bare URL or "&" after an
 * existing query, and a null or blank otp leaves the URL unchanged.
 */
package com.zenredor.ui.main.other.webvew

import org.junit.Assert.assertEquals
import org.junit.Test

class UrlOtpAppenderTest {
    @Test
    fun appendsOtpAsFirstOrFurtherQueryParameterAndSkipsBlankOtp() {
        assertEquals("https://host/page?otp=42", UrlOtpAppender.appendOtp("https://host/page", "42"))
        assertEquals("https://host/page?x=1&otp=42", UrlOtpAppender.appendOtp("https://host/page?x=1", "42"))
        // A single space counts as blank.
        assertEquals("https://host/page", UrlOtpAppender.appendOtp("https://host/page", " "))
        assertEquals("https://host/page", UrlOtpAppender.appendOtp("https://host/page", null))
    }
}

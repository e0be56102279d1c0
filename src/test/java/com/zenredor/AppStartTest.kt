/*
 * Checks that the started App registers itself as App.instance and that its latoBold typeface is
 * the one getInstance().boldTypeface returns. It also checks that a string written to secure
 * preferences reads back unchanged.
 */
package com.zenredor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsWithFontsAndSecurePreferences() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.instance)
        assertSame(app.latoBold, App.getInstance().boldTypeface)

        // commit writes synchronously, so the read right after sees the value.
        app.getSecurePreferences().edit().putString("barcode_scan_id", "42").commit()
        assertEquals("42", app.getSecurePreferences().getString("barcode_scan_id", null))
    }
}

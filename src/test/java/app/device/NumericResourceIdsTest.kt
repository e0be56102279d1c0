/*
 * Checks that hard-coded numeric resource ids, and the values held by RawResources, ColorResources
 * and LayoutResources, resolve in the app's resources to entries of the expected type.
 * getResourceTypeName throws Resources.NotFoundException for an id with no resource, so each check
 * also proves the id exists. openRawResourceFd proves the raw entry opens. Inflating the layout
 * and finding a FrameLayout in it proves the two ids belong together.
 */
package app.device

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NumericResourceIdsTest {
    @Test
    fun numericIdsResolveToResourcesOfTheirType() {
        val context = RuntimeEnvironment.getApplication()
        val res = context.resources
        assertEquals("raw", res.getResourceTypeName(RawResources.beepSound))
        assertNotNull(res.openRawResourceFd(RawResources.beepSound))
        assertEquals("color", res.getResourceTypeName(ColorResources.colorError))
        assertEquals("layout", res.getResourceTypeName(LayoutResources.layoutPlayer))
        // BaseActivity's logo animation (R.anim.logo_pulse)
        assertEquals("anim", res.getResourceTypeName(2130772039))
        // The options dialog's theme (R.style.OptionsDialog)
        assertEquals("style", res.getResourceTypeName(2132017460))
        // BaseActivity's shell layout holds its content frame
        val shell = LayoutInflater.from(context).inflate(2131492892, null)
        // findViewById returns null when the id is not in the inflated tree, which fails the
        // assertion.
        assertNotNull(shell.findViewById<FrameLayout>(2131297684))
    }
}

/*
 * Checks that toRectF scales x by the first factor and y by the second: Rect(1,1,10,10) with 2 and
 * 3 gives 2,3,20,30. It also checks that isInRange treats a null bound as open and the upper bound
 * as inclusive.
 */
package app.ui

import android.graphics.Rect
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NumericUtilsTest {
    @Test
    fun scalesRectAndChecksOpenRanges() {
        assertEquals(RectF(2f, 3f, 20f, 30f), Rect(1, 1, 10, 10).toRectF(2f, 3f))
        assertEquals(true, 5.isInRange(null, 5))
        assertEquals(false, 5.isInRange(6, null))
    }
}

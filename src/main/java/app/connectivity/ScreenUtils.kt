/*
 * Chooses the camera aspect ratio that best fits a screen, and falls back to 4:3 for sizes of zero
 * or less.
 */
package app.connectivity

import androidx.camera.core.AspectRatio
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ScreenUtils {
    /** The camera aspect ratio (4:3 or 16:9) nearest to a screen [width] x [height]; 4:3 with no screen. */
    fun aspectRatio(width: Int, height: Int): Int {
        if (width <= 0 || height <= 0) return AspectRatio.RATIO_4_3
        // Long side over short side, so portrait and landscape give the same ratio.
        val ratio = max(width, height).toDouble() / min(width, height)
        // For example, 1080x1920 gives 1.778, which is nearest 16:9; 1200x1600 gives 1.333, which
        // is 4:3. A tie goes to 4:3.
        return if (abs(ratio - 4.0 / 3.0) <= abs(ratio - 16.0 / 9.0)) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
    }
}

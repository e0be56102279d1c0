/*
 * Each activity is built from the intent the previous one started. The main looper is idled so
 * posted work finishes before the screen is drawn. The loop ends at the first screen that starts
 * nothing, or after the third. Screens render at the configured 360x640 dp, xhdpi size, with
 * NATIVE graphics, so the PNGs hold real pixels.
 */
package com.zenredor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the backend stand-in, runs the app in Robolectric from the
 * manifest's launcher activity, follows the activities it opens, and writes a PNG of each screen
 * to target/start (or -Dstart.out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val backend = BackendStandIn.start(0)
        // Set before the first activity starts, so code that reads backend.url points at this
        // backend.
        System.setProperty("backend.url", backend.url)
        val out = File(System.getProperty("start.out") ?: "target/start").apply { mkdirs() }
        val app = RuntimeEnvironment.getApplication()
        // Takes the first MAIN/LAUNCHER activity in the package; first() throws if there is none.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0,
        ).first().activityInfo.name
        var intent: Intent? = Intent().setClassName(app, launcher)
        var step = 1
        // At most three screens are followed, so a chain of activities that keeps starting new
        // ones still ends.
        while (intent != null && step <= 3) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Runs posted work so the screenshot shows settled content.
            shadowOf(Looper.getMainLooper()).idle()
            screenshot(activity, File(out, "$step-${type.simpleName}.png"))
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(app).nextStartedActivity
            step++
        }
        backend.stop()
    }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // yields a 1x1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}

// Device stand-in: the phone's camera, in place of CameraX's ProcessCameraProvider (no camera runs
// under Robolectric). Bound to a screen's lifecycle, it hands each ImageAnalysis use case frames of
// the picture in the image file (PNG or JPEG) that the system property `camera.image` names, read
// anew for every frame, as YUV_420_888 images whose luminance plane holds the picture: about ten a
// second, each once the analyzer has closed the one before, until the use case is unbound or the
// screen is destroyed. No file named, no frames. A preview use case shows nothing; there is no zoom.
package app.provider

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import javax.imageio.ImageIO

class ProcessCameraProvider private constructor() {

    private val feeds = mutableMapOf<UseCase, Thread>()

    /** Starts the frames of each analysis use case; returns no camera (so no zoom). */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? {
        // The selector is ignored here, and any thread may call this: CameraX picks the camera
        // that the selector matches, throws when none does, and needs this call on the main
        // thread.
        useCases.filterIsInstance<ImageAnalysis>().forEach { analysis ->
            val (executor, analyzer) = analyzerOf(analysis) ?: return@forEach
            unbind(analysis)
            val feed = Thread { feed(executor, analyzer) }.apply { isDaemon = true }
            feeds[analysis] = feed
            feed.start()
        }
        // CameraX stops the frames when the owner stops and starts them again on start; here
        // frames keep coming from binding until the owner is destroyed or the use case is unbound.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = unbind(*useCases)
        })
        // CameraX's bindToLifecycle returns the bound Camera, never null; here the result is
        // always null.
        return null
    }

    fun unbind(vararg useCases: UseCase) = useCases.forEach { feeds.remove(it)?.interrupt() }

    private fun feed(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        val closed = Semaphore(1)
        try {
            while (!Thread.currentThread().isInterrupted) {
                Thread.sleep(FRAME_MS)
                val file = System.getProperty(IMAGE_PROPERTY)?.let(::File)?.takeIf { it.isFile } ?: continue
                val frame = ImageIO.read(file) ?: continue
                closed.acquire()
                executor.execute { analyzer.analyze(FrameProxy(LuminanceImage(frame)) { closed.release() }) }
            }
        } catch (_: InterruptedException) {
        }
    }

    /** The executor and analyzer that the screen set on [analysis] (CameraX keeps them to itself). */
    private fun analyzerOf(analysis: ImageAnalysis): Pair<Executor, ImageAnalysis.Analyzer>? {
        fun field(name: String) = ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(analysis)
        val executor = field("mSubscribedAnalyzerExecutor") as? Executor ?: return null
        val analyzer = field("mSubscribedAnalyzer") as? ImageAnalysis.Analyzer ?: return null
        return executor to analyzer
    }

    /** A camera frame: the picture's luminance as the Y plane, neutral colour planes. */
    private class LuminanceImage(picture: java.awt.image.BufferedImage) : Image() {
        private val w = picture.width
        private val h = picture.height
        private val luminance = ByteArray(w * h).also { y ->
            for (row in 0 until h) for (col in 0 until w) {
                val rgb = picture.getRGB(col, row)
                y[row * w + col] = (((rgb shr 16 and 0xff) * 299 + (rgb shr 8 and 0xff) * 587 + (rgb and 0xff) * 114) / 1000).toByte()
            }
        }
        private val planes = arrayOf(
            plane(luminance, w),
            plane(ByteArray((w / 2) * (h / 2)) { 128.toByte() }, w / 2),
            plane(ByteArray((w / 2) * (h / 2)) { 128.toByte() }, w / 2),
        )
        private val timestamp = System.nanoTime()

        private fun plane(bytes: ByteArray, stride: Int) = object : Plane() {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = timestamp
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = planes
        override fun close() {}
    }

    /** The frame as CameraX hands it to an analyzer; closing it lets the next frame come. */
    private class FrameProxy(private val frame: Image, private val onClose: () -> Unit) : ImageProxy {
        private var crop = Rect(0, 0, frame.width, frame.height)
        private var open = true
        override fun close() = synchronized(this) { if (open) { open = false; onClose() } }
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, frame.width, frame.height) }
        override fun getFormat() = frame.format
        override fun getHeight() = frame.height
        override fun getWidth() = frame.width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = frame.planes.map { plane ->
            object : ImageProxy.PlaneProxy {
                override fun getRowStride() = plane.rowStride
                override fun getPixelStride() = plane.pixelStride
                override fun getBuffer(): ByteBuffer = plane.buffer
            }
        }.toTypedArray()
        override fun getImage() = frame
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = frame.timestamp
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }

    companion object {
        /** The system property naming the image file the camera sees. */
        const val IMAGE_PROPERTY = "camera.image"
        private const val FRAME_MS = 100L
        private val camera = ProcessCameraProvider()

        /**
         * CameraX completes this future only once its initialisation is done; here it is already
         * complete.
         */
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(camera)
    }
}

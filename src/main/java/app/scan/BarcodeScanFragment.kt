/*
 * Runs a camera preview with barcode analysis, passes each detected code to the view model and
 * turns its results and errors into dismissible cards. After the view is created, the header,
 * click listeners and LiveData observers are set up first, then the camera provider is observed.
 * When the provider arrives it is stored and camera permission is requested, and only a grant
 * binds the preview and analysis use cases. Frames are analysed one at a time on a private
 * executor, and per-frame scale factors map each barcode's box onto the overlay. Session results
 * replace the notification area and clear themselves after three seconds.
 */
package app.scan

import android.Manifest
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import app.provider.ProcessCameraProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.badge.Labels
import app.binding.BarcodeScanBinding
import app.binding.ItemNotificationBinding
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.connectivity.ScreenUtils
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.ui.ViewUtils
import app.ui.applyTypeface
import app.ui.openAppSettings
import app.ui.parseColorOrDefault
import app.ui.showToast
import app.ui.toRectF
import app.ui.vibrateDevice
import app.util.safeLet
import at.intros.api.models.Scan
import at.intros.api.models.SessionScanResponseStrings
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import device.camera.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class BarcodeScanFragment : Hilt_BarcodeScanFragment() {
    private lateinit var binding: BarcodeScanBinding
    /**
     * Null until the view model emits a provider; a permission grant binds nothing while this is
     * still null.
     */
    private var camera: ProcessCameraProvider? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Built from lensFacing in setupCameraSelector and force-unwrapped in bindUseCase, so it must
     * exist before any use case is bound.
     */
    private var cameraSelector: CameraSelector? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null

    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * Ratio of preview view size to analysis frame size, written for each frame in processImage
     * and read when mapping bounding boxes; e.g. a 1080 px wide preview over a 480 px frame gives
     * 2.25.
     */
    private var scaleX: Float = 1f
    private var scaleY: Float = 1f

    private var barcodeTitle = ""
    private var sessionScanId: Long? = null

    private val viewModel by viewModels<BarcodeScanViewModel>()
    private var isBadgeScan = true
    /**
     * One thread, so frames are processed in sequence; it is shut down in onDestroy.
     */
    private val analysisExecutor = Executors.newSingleThreadExecutor()

    /**
     * Registered while the fragment is being constructed, because activity result launchers must
     * be registered before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onCameraPermissionResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments ?: savedInstanceState
        // Arguments take precedence over saved state. With neither present, the defaults stay:
        // badge scan, empty title and null session id.
        bundle?.run { readArguments(this) } ?: return
    }

    override fun onDestroy() {
        analysisExecutor.shutdown()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BarcodeScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupHeader depends on isBadgeScan and barcodeTitle, which onCreate has already read;
        // camera setup runs last, so the observers exist before scanning can produce results.
        setupHeader()
        setupClickListeners()
        observeViewModel()
        setupCameraSelector()

    }

    private fun setupHeader() {
        applyTypeface(App.requireInstance().latoBold, binding.titleText, binding.subtitleText)
        // The session title bar is shown only for session scans.
        binding.sessionTitleContainer.isVisible = !isBadgeScan
        binding.subtitleText.text = barcodeTitle
    }

    private fun setupCameraSelector() {
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        viewModel.getCameraProvider().observe(viewLifecycleOwner) { onCameraProviderReady(it) }
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        binding.helpButton.setOnClickListener { showHelp() }
    }

    private fun observeViewModel() = viewModel.apply {
        containerState.observe(viewLifecycleOwner) { c -> onThemeChanged(c) }
        translationsState.observe(viewLifecycleOwner) { t -> onTranslationsChanged(t) }
        sessionResultLive.observe(viewLifecycleOwner) { d -> onScanResult(d) }
        errorMessageLive.observe(viewLifecycleOwner) { m -> onScanError(m) }
        networkErrorLive.observe(viewLifecycleOwner) { m -> onErrorMessage(m) }
        sessionStatusLive.observe(viewLifecycleOwner) { d -> onSessionScanResult(d) }
    }

    private fun onTranslationsChanged(it: Labels) {
        val title =
            if (isBadgeScan) it.badgeScanTitle
            else it.sessionScanTitle
        binding.titleText.text = title
    }

    private fun onThemeChanged(it: ContainerEntity?) {
        applyThemeColors(it?.theme)
    }

    private fun onScanError(message: String?) {
        // A null or blank message gives card kind 1 and any other text gives kind 2; network
        // errors use 4 and successful lookups use 0, and NotificationItemHolder interprets these
        // kinds.
        val status = if (message.isNullOrBlank()) 1 else 2
        showBarcodeCard(barcode = "-1", thingId = -1L, title = message, kind = status)
    }

    private fun onErrorMessage(message: String?) {
        showBarcodeCard(barcode = "-1", thingId = -1L, title = message, kind = 4)
    }

    private fun onScanResult(results: Pair<String, List<Scan>>) {
        val (barcode, scans) = results
        // Expects at least one scan in the list, and only the first one is shown on the card.
        val result = scans[0]
        showBarcodeCard(barcode = barcode, thingId = result.thingId, title = result.name, kind = 0)
    }

    private fun onSessionScanResult(it: Pair<Boolean, SessionScanResponseStrings>) {
        val (success, strings) = it
        if (success) context?.run { vibrateDevice(this) }
        // Existing cards are cleared, so this result is the only notification on screen.
        binding.notificationContainer.removeAllViews()
        ItemNotificationBinding.inflate(layoutInflater).apply {
            val icon = if (success) R.drawable.shape_tick_icon else R.drawable.shape_qr_cancel
            ImageLoader.loadResource(itemNotificationIv, icon, AvatarSize.MediumIcon)
            App.requireInstance().run {
                applyTypeface(latoBold, itemNotificationTitleTv)
                applyTypeface(latoRegular, itemNotificationPressTv)
            }
            arrowIcon.isVisible = false
            itemNotificationTitleTv.text = strings.title
            itemNotificationPressTv.setTextOrHide(strings.description)
            binding.notificationContainer.addView(root)

            // The result notification is dismissed after a short delay
            lifecycleScope.launch {
                delay(3000)
                viewModel.resetScan()
                binding.notificationContainer.removeAllViews()
            }
        }
    }

    /**
     * Opens the scanHelp URL from the current translations, or returns null when the fragment has
     * no context.
     */
    private fun showHelp() = context?.let {
        (activity as? MainFragmentActivity)?.openUrl(viewModel.translationsState.value?.scanHelp, "Scan Help")
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            // Preview is bound before analysis; each of them first unbinds its own earlier use
            // case, so a repeated grant does not bind twice.
            if (camera != null) run { bindPreview(); bindImageAnalysis() }
        } else activity?.let { a ->
            val permission = Manifest.permission.CAMERA
            // When no rationale should be shown, as after a permanent denial, app settings are
            // opened; in every denial case a toast appears and the screen is popped.
            if (!shouldShowRequestPermissionRationale(permission)) openAppSettings(a)
            showToast(a, "Camera permission is needed for this option")
            a.supportFragmentManager.popBackStack()
        }
    }

    private fun onCameraProviderReady(provider: ProcessCameraProvider) {
        camera = provider
        // Permission is requested again each time the provider LiveData emits.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Unlike session results, these cards pile up in the container. Each card's root is tagged
     * with thingId. A click opens the thing only for kind 0 with a non-null id, after submitting
     * the barcode, and any click or dismiss removes that card.
     */
    private fun showBarcodeCard(
        barcode: String,
        thingId: Long?,
        title: String?,
        kind: Int,
    ) = Unit.apply {
        ItemNotificationBinding.inflate(layoutInflater).apply {
            root.tag = thingId
            val badgeInfo = viewModel.translationsState.value

            NotificationItemHolder(
                binding = this,
                firstName = title,
                type = kind,
                badgeInfo = badgeInfo,
                listener = object : NotificationItemListener {
                    override fun onDismiss(value: String) = binding.notificationContainer.removeView(root)
                    override fun onClick(position: Int) {
                        if (kind == 0 && thingId != null) {
                            viewModel.submitBarcode(barcode)
                            (activity as? MainFragmentActivity)?.openThing(thingId, true)
                        }
                        binding.notificationContainer.removeView(root)
                    }
                }
            ).setupTouch()

            binding.notificationContainer.addView(root)
        }
    }


    private fun bindImageAnalysis() {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_PDF417,
                Barcode.FORMAT_CODE_128
            ).build()
        val scanner = BarcodeScanning.getClient(options)

        // Removes the previous analysis use case before a new scanner and analyzer are built.
        imageAnalysis?.let { camera?.unbind(it) }
        val rotation = binding.previewView.display.rotation
        val aspectRatio = getScreenAspectRatio()

        ImageAnalysis.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()
            .apply {
                // Each frame goes to processImage on analysisExecutor, not on the main thread.
                setAnalyzer(analysisExecutor) { processImage(scanner, it) }
                bindUseCase(this)
                imageAnalysis = this
            }
    }

    private fun bindUseCase(useCase: UseCase) {
        // runCatching turns any exception from binding into null. The bound Camera and the context
        // are handed to safeLet, with onCameraReady as the block.
        safeLet(
            runCatching { camera?.bindToLifecycle(viewLifecycleOwner, cameraSelector!!, useCase) }.getOrNull(),
            context,
            ::onCameraReady
        )
        // The listener is set again on every bind. Touches go to scaleDetector, which stays null
        // until onCameraReady sets it, and returning true consumes the event.
        binding.previewView.setOnTouchListener { view, motionEvent ->
            view.performClick()
            scaleDetector?.onTouchEvent(motionEvent)
            return@setOnTouchListener true
        }
    }

    private fun onCameraReady(camera: Camera, c: Context) {
        // Pinch-to-zoom is only enabled once the camera reports a zoom state
        camera.cameraInfo.zoomState.value ?: return

        val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                camera.cameraInfo.zoomState.value?.let { zoomState ->
                    camera.cameraControl.setZoomRatio(zoomState.zoomRatio * detector.scaleFactor)
                }
                return true
            }
        }
        scaleDetector = ScaleGestureDetector(c, listener)
    }

    private fun bindPreview() {
        // Unbinds the previous preview so that only one preview use case stays bound.
        preview?.let { camera?.unbind(it) }

        val rotation = binding.previewView.display.rotation
        val aspectRatio = getScreenAspectRatio()
        Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()
            .apply {
                setSurfaceProvider(binding.previewView.surfaceProvider)
                bindUseCase(this)
                preview = this
            }
    }

    private fun readArguments(bundle: Bundle) {
        // With no flag in the bundle this is treated as a badge scan.
        isBadgeScan = bundle.getBoolean("ARGS_IS_BADGE_SCAN", true)
        barcodeTitle = bundle.getString("ARGS_BARCODE_TITLE") ?: ""
        // getLong returns 0 for a missing key, so once any bundle is read the id is 0 rather than
        // null.
        sessionScanId = bundle.getLong("ARGS_SESSION_SCAN_ID")
    }

    private fun getScreenAspectRatio(): Int {
        val metrics = DisplayMetrics()
        // If the view has no display, the metrics stay at zero and 0×0 is passed to ScreenUtils.
        binding.previewView.display?.getRealMetrics(metrics)
        return ScreenUtils.aspectRatio(metrics.widthPixels, metrics.heightPixels)
    }

    private fun applyThemeColors(theme: ContainerTheme?) {
        binding.root.setBackgroundColor(theme?.backgroundColor.parseColorOrDefault())

        // The session title bar takes the same background colour as the root.
        val containerColor = theme?.backgroundColor.parseColorOrDefault()

        binding.sessionTitleContainer.setBackgroundColor(containerColor)

        ViewUtils.tintAll(theme?.accentColor.parseColorOrDefault(), binding.backIcon, binding.backButton)
        ViewUtils.colorAll(theme?.textColor.parseColorOrDefault(), binding.helpIcon, binding.helpButton, binding.helpLabel)

        binding.titleText.setTextColor(theme?.textColor.parseColorOrDefault())
        binding.subtitleText.setTextColor(theme?.textColor.parseColorOrDefault())
    }

    private fun processImage(
        scanner: BarcodeScanner, image: ImageProxy
    ) = Unit.apply {
        // Both ratios are recomputed on each frame, so rotation or layout changes are picked up on
        // the next frame.
        scaleX = binding.previewView.width.toFloat() / image.width
        scaleY = binding.previewView.height.toFloat() / image.height
        // The rotation from the frame's metadata is passed along, so the detector sees the image
        // upright.
        val inputImage = image.image?.run { InputImage.fromMediaImage(this, image.imageInfo.rotationDegrees) }
        scanner.process(inputImage!!).addOnSuccessListener(::onBarcodesDetected)
            .addOnCompleteListener { image.close() }
    }

    private fun onBarcodesDetected(codes: List<Barcode>) {
        // Every detected code is sent to the view model, and the overlay keeps the box of the last
        // code in the list; an empty result clears the overlay with an empty rectangle.
        if (codes.isNotEmpty()) for (code in codes) {
            code.boundingBox?.toRectF(scaleX, scaleY)?.run { binding.overlay.setRect(this) }
            viewModel.processBarcode(code, isBadgeScan, sessionScanId)
        }
        else binding.overlay.setRect(RectF())
    }


    companion object
}

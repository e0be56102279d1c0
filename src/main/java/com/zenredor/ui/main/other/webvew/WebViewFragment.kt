/*
 * Shows either a web page or a downloaded PDF, with the starting URL and title taken from the
 * fragment arguments. Every load goes through loadPage, which asks WebViewModel to open the URL;
 * the model's pageUrl and pdfFile LiveData then switch the screen to the WebView or to the PDF
 * view. The chrome client puts file-chooser callbacks, camera photo paths and page permission
 * requests into pending fields. The permission and result launchers later use those fields to
 * answer the page through filePathCallback or PermissionRequest.grant. An OTP token from the
 * arguments goes only with URLs whose host matches the starting URL's host, and network state
 * picks the toolbar title and shows or hides the no-connection overlay.
 */
package com.zenredor.ui.main.other.webvew

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import at.intros.api.commons.NetworkUtils
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import com.github.barteksc.pdfviewer.link.LinkHandler
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import app.base.BaseFragment
import browser.ConnectionAwareWebViewClient
import browser.FileChooserCallbacks
import browser.FileChooserChromeClient
import browser.UrlListener
import browser.WebViewModel
import databinding.WebViewBinding
import app.dialog.AlertDialogBuilder
import app.ui.applyTextColor
import app.ui.applyTint
import app.ui.TypefaceApplier.applyTypeface
import app.ui.parseColorOrDefault
import app.ui.showToast
import app.badge.Labels
import app.container.ContainerTheme

/**
 * Hilt generates Hilt_WebViewFragment on top of BaseFragment. Implementing LinkHandler lets taps
 * on links inside the PDF view come back to handleLinkEvent.
 */
@AndroidEntryPoint(BaseFragment::class)
class WebViewFragment : Hilt_WebViewFragment(), LinkHandler {

    private val viewModel by viewModels<WebViewModel>()

    /**
     * A non-blank "title" argument wins; a blank or missing one falls back to the generated
     * navigation args. The result is null when the fragment has no arguments.
     */
    private val title: String? by lazy {
        arguments?.let { args ->
            args.getString("title")?.takeIf { it.isNotBlank() } ?: WebViewFragmentArgs.fromBundle(args).title
        }
    }
    /**
     * Read the same way as title. It is both the first page loaded and the reference host that
     * otpFor compares against.
     */
    private val url: String? by lazy {
        arguments?.let { args ->
            args.getString("url")?.takeIf { it.isNotBlank() } ?: WebViewFragmentArgs.fromBundle(args).url
        }
    }

    /**
     * Set once in onCreate and never changed; otpFor passes it only to targets on the starting
     * URL's host.
     */
    private var lastUrlOtp: String? = null
    /**
     * Stored by the chrome client and granted once camera and microphone permissions both come
     * back granted.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    /**
     * Intent from the page's file chooser, launched through fileChooserLauncher after the camera
     * or storage permission result.
     */
    private var pendingIntent: Intent? = null
    /**
     * Path of the photo the camera is expected to write; it is delivered to the page only when the
     * chooser result is not cancelled.
     */
    private var pendingFilePath: String? = null

    private lateinit var binding: WebViewBinding

    /**
     * WebView's file-chooser callback; deliverFileChooserResult answers it and then nulls it, so
     * any later result is dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * A link with a non-empty URI is opened through loadPage like any other navigation. A link
     * without one jumps to its destination page index inside the PDF, and a null event is ignored.
     */
    override fun handleLinkEvent(event: LinkTapEvent?) {
        if (event != null) {
            val url = event.link.uri
            val page = event.link.destPageIdx
            if (url != null && url.length > 0) {
                loadPage(url)
            } else if (page != null) {
                binding.pdfView.jumpTo(page)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastUrlOtp = arguments?.getString("WEB_VIEW_ARG_OTP_TOKEN")
    }

    /**
     * Launchers are created as field initializers because the Activity Result API requires
     * registration before the fragment reaches STARTED.
     */
    private val onlineSessionPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onCameraAudioPermissionsResult(permissions)
    }

    private val pdfStoragePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onStoragePermissionResult(permissions)
    }

    private val filePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onCameraStoragePermissionResult(permissions)
    }

    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onFileChooserResult(result)
    }

    private val mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        deliverUri(uri)
    }

    /**
     * Camera and microphone for online sessions and storage for PDFs are requested straight away;
     * uploads first ask the user to choose between camera and gallery.
     */
    private fun handleAction(action: WebViewAction) {
        when (action) {
            WebViewAction.ONLINE_SESSION -> onlineSessionPermissionLauncher.launch(ONLINE_SESSION_PERMISSIONS_LIST)
            WebViewAction.UPLOAD_IMAGE -> showUploadOptionsDialog()
            WebViewAction.PDF_DOWNLOAD -> pdfStoragePermissionLauncher.launch(PDF_STORAGE_PERMISSIONS_LIST)
        }
    }

    /**
     * Any result other than RESULT_CANCELED delivers the recorded camera photo path, if there is
     * one. A cancelled chooser answers the page with null.
     */
    private fun onFileChooserResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            if (pendingFilePath != null) {
                deliverPendingFilePath()
            }
        } else {
            deliverFileChooserResult(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = WebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Observers are attached after the WebView has its settings and clients, and before loadPage,
     * so the URL the model publishes in response reaches a configured WebView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyBranding()
        setupClickListeners()
        setupWebView()
        observeViewModel()
        loadPage(url)
    }

    /**
     * Enables JavaScript and DOM storage, fits wide pages to the screen and allows pinch zoom
     * without on-screen zoom buttons. Media may start without a user gesture.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() = with(binding.webView) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.mediaPlaybackRequiresUserGesture = false
        isVerticalScrollBarEnabled = true

        setupWebChromeClient(this)
        setupWebViewClient()
    }

    @Suppress("DEPRECATION")
    private fun setupWebChromeClient(webView: WebView) {
        webView.webChromeClient = context?.let {
            FileChooserChromeClient(it, object : FileChooserCallbacks {
                override fun onPermissionRequest(request: PermissionRequest) {
                    pendingPermissionRequest = request
                }

                override fun onFilePathCallback(callback: ValueCallback<Array<Uri>>) {
                    filePathCallback = callback
                }

                override fun onCameraPhotoPath(filePath: String) {
                    pendingFilePath = filePath
                }

                override fun onPermissionDenied(request: PermissionRequest?) {
                    onPermissionsDenied()
                }

                override fun onShowFileChooser(intent: Intent) {
                    try {
                        // The intent is stored before the dialog opens, because the camera branch
                        // launches it only after the permission result arrives.
                        pendingIntent = intent
                        handleAction(WebViewAction.UPLOAD_IMAGE)
                    } catch (e: ActivityNotFoundException) {
                        context?.showToast("Can't open file chooser")
                    }
                }

                override fun onOnlineSession() {
                    handleAction(WebViewAction.ONLINE_SESSION)
                }
            })
        }
    }

    /**
     * The client toggles the offline overlay and sends requested URLs back through loadPage, so
     * in-page navigation also passes through the view model and the OTP host check.
     */
    private fun setupWebViewClient() {
        binding.webView.webViewClient = ConnectionAwareWebViewClient(
            ::showHideNoConnectionContainer,
            object : UrlListener {
                override fun onUrlRequested(url: String) {
                    loadPage(url)
                }
            }
        )
    }

    private fun applyBranding() = with(binding) {
        applyTypeface(App.getInstance().latoBold, titleText)
        applyTypeface(App.getInstance().latoRegular, noConnectionLayout.message)
    }

    private fun observeViewModel() = with(viewModel) {
        labels.observe(viewLifecycleOwner) { data ->
            bindConnectionStatus(data)
        }
        themeContainer.observe(viewLifecycleOwner) { data ->
            applyTheme(data?.theme)
        }
        pageUrl.observe(viewLifecycleOwner) { url ->
            loadUrl(url)
        }
        // A reload always reopens the starting url argument, not the page currently shown.
        reloadEvent.observe(viewLifecycleOwner) {
            loadPage(url)
        }
        pdfFile.observe(viewLifecycleOwner) { file ->
            onPdfDownloaded(file)
        }

    }

    /**
     * The real title is shown only if the network is up when the labels arrive. The overlay text
     * becomes offlineMessage, a blank line, then offlineHint.
     */
    private fun bindConnectionStatus(data: Labels) {
        binding.titleText.text = if (NetworkUtils.isNetworkAvailable(context)) title else data.offlineTitle
        binding.noConnectionLayout.message.text = "${data.offlineMessage}\n\n${data.offlineHint}"
    }

    private fun applyTheme(theme: ContainerTheme?) {
        binding.apply {
            toolbar.setBackgroundColor(theme?.toolbarBackgroundColor.parseColorOrDefault())
            titleText.setTextColor(theme?.toolbarTextColor.parseColorOrDefault())

            val toolbarTextColor = theme?.toolbarTextColor
            // The back and close icons use the raw toolbar text color. Without a theme value they
            // fall back to Compose LightGray converted to an ARGB int.
            val color = if (toolbarTextColor != null) Color.parseColor(toolbarTextColor)
            else ComposeColor.LightGray.toArgb()
            applyTint(color, backIcon, closeIcon)

            applyTint(theme?.textColor.parseColorOrDefault(), noConnectionLayout.icon)
            noConnectionLayout.root.setBackgroundColor(theme?.backgroundColor.parseColorOrDefault())
            applyTextColor(theme?.textColor.parseColorOrDefault(), noConnectionLayout.message)
        }
    }

    private fun setupClickListeners() = with(binding) {
        closeButton.setOnClickListener { onBackClick(it) }
        // backButton steps back through web history via onWebBackClick. closeButton leaves the
        // screen.
        backButton.setOnClickListener { onWebBackClick(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(v: View) {
        // Leaves the screen through the activity's normal back handling.
        activity?.onBackPressed()
    }

    // Goes back in the web history, or leaves the screen when there is none
    @Suppress("UNUSED_PARAMETER")
    private fun onWebBackClick(v: View) = with(binding) {
        if (webView.canGoBack()) webView.goBack()
        else activity?.onBackPressed()
    }

    /**
     * The progress bar is shown before the request; loadUrl or onPdfDownloaded hides it once the
     * model answers. Any Throwable from openUrl becomes a toast instead of a crash.
     */
    private fun loadPage(url: String?) {
        try {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.openUrl(url)
        } catch (e: Throwable) {
            binding.webView.context?.showToast("Error loading web page. Please contact your administrator")
        }
    }

    /**
     * The target URL and the matching OTP go to UrlOtpAppender. The web view is then shown and the
     * PDF view and progress bar are hidden.
     */
    private fun loadUrl(url: String) {
        binding.webView.loadUrl(UrlOtpAppender.appendOtp(url, otpFor(url)))
        binding.webView.visibility = View.VISIBLE
        binding.pdfView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Returns the token only when the target host equals the starting URL's host, ignoring case.
     * For example, "Portal" against "portal" returns the token; another host, or a missing
     * starting url, gives null.
     */
    private fun otpFor(target: String): String? {
        val otpHost = url?.let { Uri.parse(it).host } ?: return null
        return lastUrlOtp?.takeIf { Uri.parse(target).host.equals(otpHost, ignoreCase = true) }
    }

    /**
     * The page's pending chooser intent is launched on success. On failure the page receives null,
     * which clears the callback.
     */
    private fun onCameraStoragePermissionResult(permissions: Map<String, Boolean>) {
        if (hasCameraOrStoragePermission(permissions)) {
            fileChooserLauncher.launch(pendingIntent)
        } else {
            deliverFileChooserResult(null)
        }
    }

    private fun onCameraAudioPermissionsResult(permissions: Map<String, Boolean>) {
        if (hasCameraAndAudioPermission(permissions)) {
            grantPendingPermission()
        } else {
            onPermissionsDenied()
        }
    }

    /**
     * Both permissions must be granted; either one alone counts as a refusal.
     */
    private fun hasCameraAndAudioPermission(permissions: Map<String, Boolean>) =
        permissions[Manifest.permission.CAMERA] == true && permissions[Manifest.permission.RECORD_AUDIO] == true

    private fun onStoragePermissionResult(permissions: Map<String, Boolean>) {
        if (hasStoragePermissions(permissions)) {
            viewModel.onStoragePermissionGranted()
        }
    }

    /**
     * From Android 13 this is always true, since no storage permissions are requested there. Below
     * 13, read and write must both be granted.
     */
    private fun hasStoragePermissions(permissions: Map<String, Boolean>) =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) permissions[Manifest.permission.READ_EXTERNAL_STORAGE] == true && permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
        else true

    /**
     * && binds tighter than ||. On API 30, camera granted alone gives true, and camera denied with
     * read and write granted also gives true.
     */
    private fun hasCameraOrStoragePermission(permissions: Map<String, Boolean>) =
        permissions[Manifest.permission.CAMERA] == true || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                permissions[Manifest.permission.READ_EXTERNAL_STORAGE] == true && permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true

    /**
     * The file loads into the PDF view with this fragment as link handler. Storage permissions are
     * then requested, and a grant reaches viewModel.onStoragePermissionGranted.
     */
    private fun onPdfDownloaded(file: File?) {
        binding.pdfView.fromFile(file).let {
            it.linkHandler(this)
            it.load()
        }
        handleAction(WebViewAction.PDF_DOWNLOAD)
        binding.webView.visibility = View.GONE
        binding.pdfView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    private fun onPermissionsDenied() {
        // Inside MainFragmentActivity only the top fragment is popped; any other host activity
        // gets a back press.
        Toast.makeText(activity?.baseContext, "Permissions denied!", Toast.LENGTH_LONG).show()

        if (activity is MainFragmentActivity) {
            activity?.supportFragmentManager?.popBackStack()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Grants every resource the page asked for. A request with no resources is left untouched.
     */
    private fun grantPendingPermission() {
        pendingPermissionRequest?.let { request ->
            if (request.resources.isNotEmpty()) {
                request.grant(request.resources)
            }
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed with its view. A new binding and WebView are created in the
        // next onCreateView.
        binding.webView.destroy()
        super.onDestroyView()
    }

    /**
     * The camera button requests camera access, plus storage below Android 13, and then launches
     * pendingIntent. The gallery button opens the system photo picker for images only, and its
     * result goes through deliverUri.
     */
    private fun showUploadOptionsDialog() {
        context?.let { ctx ->
            val builder = AlertDialogBuilder.Builder(ctx)

            builder.setTitle(viewModel.labels.value?.uploadTitle)
            builder.setPositiveButton(viewModel.labels.value?.uploadCameraText, object : AlertDialogBuilder.OnClickListener {
                override fun onClick() {
                    filePermissionLauncher.launch(CAMERA_STORAGE_PERMISSIONS_LIST)
                }
            })
            builder.setNegativeButton(viewModel.labels.value?.uploadGalleryText, object : AlertDialogBuilder.OnClickListener {
                override fun onClick() {
                    pendingIntent = Intent().apply { resolveActivity(ctx.packageManager) }
                    mediaPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
            })

            // If the theme has not loaded yet, each of the three colors falls back to
            // parseColorOrDefault's default.
            val bckColor = viewModel.themeContainer.value?.theme?.backgroundColor.parseColorOrDefault()
            val negativeColor = viewModel.themeContainer.value?.theme?.textColor.parseColorOrDefault()
            val positiveColor = viewModel.themeContainer.value?.theme?.primaryColor.parseColorOrDefault()
            builder.create(bckColor, negativeColor, positiveColor)
                .setOnCancelListener { onUploadDialogCancelled(it) }
        }
    }

    /**
     * Answers the page with null so its file-input request does not stay open after the dialog is
     * dismissed.
     */
    private fun onUploadDialogCancelled(dialog: DialogInterface) {
        filePathCallback?.onReceiveValue(null)
    }

    /**
     * Checks connectivity at call time; the overlay is visible only while no network is available.
     */
    private fun showHideNoConnectionContainer() {
        binding.noConnectionLayout.root.visibility =
            if (NetworkUtils.isNetworkAvailable(context)) View.GONE else View.VISIBLE
    }

    /**
     * A null picker result, when nothing was chosen, becomes a null answer; otherwise the page
     * gets a one-element array.
     */
    private fun deliverUri(uri: Uri?) = deliverFileChooserResult(uri?.let { arrayOf(it) })

    private fun deliverFileChooserResult(uris: Array<Uri>?) {
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    /**
     * The stored photo path is turned into a Uri with Uri.parse; a missing path gives null.
     */
    private fun deliverPendingFilePath() {
        val p = pendingFilePath?.let { arrayOf(Uri.parse(it)) }
        deliverFileChooserResult(p)
    }

    /**
     * Each permission array is built once, from the device's SDK level.
     */
    private companion object {
        /**
         * Below Android 13 it holds write and read storage; from 13 it is empty.
         */
        val PDF_STORAGE_PERMISSIONS_LIST = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ArrayList<String>().also {
                it.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                it.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }.toTypedArray()
        } else emptyArray()

        val ONLINE_SESSION_PERMISSIONS_LIST = ArrayList<String>().also {
            it.add(Manifest.permission.CAMERA)
            it.add(Manifest.permission.RECORD_AUDIO)
        }.toTypedArray()

        /**
         * Camera is always included; the storage pair is added only below Android 13.
         */
        val CAMERA_STORAGE_PERMISSIONS_LIST = mutableListOf(Manifest.permission.CAMERA).also {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                it.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                it.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }.toTypedArray()
    }
}

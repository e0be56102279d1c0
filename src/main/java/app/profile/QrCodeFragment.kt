/*
 * Shows a full-screen QR code for the scan id in the fragment arguments, colored and worded from
 * the current container. onViewCreated animates the layout in, wires the close button, subscribes
 * to the view model's container, translations and bitmap, then asks for an 800-pixel bitmap.
 * Container and translation updates both end by rewriting the message, so the text comes out right
 * whichever arrives first.
 */
package app.profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import app.badge.Labels
import app.base.BaseFragment
import app.binding.QrCodeBinding
import config.AppProperties
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.ui.applyTypeface
import app.ui.parseColorOrDefault
import app.ui.setTintColor
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class QrCodeFragment : Hilt_QrCodeFragment() {

    companion object {
        /**
         * A missing, null or blank argument such as "  " becomes an empty string, so scanId is
         * never null.
         */
        private fun readScanId(fragment: QrCodeFragment): String {
            val v = fragment.arguments?.getString("ARGS_SCAN_ID")
            return if (!v.isNullOrBlank()) v else ""
        }
    }

    private lateinit var binding: QrCodeBinding
    private val viewModel by viewModels<QrCodeViewModel>()
    /**
     * Lazy, so the arguments are read once, on first use, when the fragment already has them.
     */
    private val scanId by lazy { readScanId(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTypeface()
        startEntryAnimation()
        setupClickListener()
        observeViewModel()
        requestBitmap()
    }

    /**
     * Runs on every view creation, so coming back to this fragment from the back stack fetches the
     * bitmap again.
     */
    private fun requestBitmap() = viewModel.fetchBitmap(800, scanId)

    private fun applyTypeface() {
        applyTypeface(App.instance.latoBold, binding.messageText)
    }

    private fun bindDetails(theme: ContainerTheme?) = binding.apply {
        backgroundLayout.setBackgroundColor(theme?.backgroundColor.parseColorOrDefault())
        messageText.setTextColor(theme?.textColor.parseColorOrDefault())
        setTintColor(theme?.textColor.parseColorOrDefault(), closeButton)
    }

    private fun setupClickListener() {
        binding.closeButton.setOnClickListener(::onCloseClicked)
    }

    /**
     * Does nothing when the host activity is not a MainFragmentActivity.
     */
    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") v: View?) {
        (activity as? MainFragmentActivity)?.handleBack()
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so callbacks stop when the view is destroyed and never
        // touch a binding from an old view.
        viewModel.container.observe(viewLifecycleOwner, ::onDetailsChanged)
        viewModel.translations.observe(viewLifecycleOwner, ::onTranslationsChanged)
        viewModel.bitmap.observe(viewLifecycleOwner, ::onBitmapLoaded)
    }

    /**
     * After recoloring, reapplies any translations already loaded so the event name in the message
     * follows the new container; if none are loaded yet, the translations observer does it when
     * they arrive.
     */
    private fun onDetailsChanged(details: ContainerEntity?) = bindDetails(details?.theme)
        .also { viewModel.translations.value?.let(::onTranslationsChanged) }

    private fun onTranslationsChanged(translations: Labels) {
        // Uses the container value there is now; onDetailsChanged builds the text again when the
        // container comes.
        val details = viewModel.container.value
        // A null container or a container with no event name falls back to the default from
        // AppProperties.
        val eventName = details?.eventName ?: AppProperties.get().defaultEventName
        // The translated text carries a placeholder for the event name
        binding.messageText.text = translations.text.replace("[event_name]", eventName)
    }

    private fun onBitmapLoaded(bitmap: Bitmap) = ImageLoader.loadBitmap(
        binding.image,
        bitmap,
        AvatarSize.QRCodeFullScreen,
    )

    private fun startEntryAnimation() = binding.qrCodeLayout.startAnimation(
        AnimationUtils.loadAnimation(context, R.anim.anim_root_bottom_to_top)
    )
}

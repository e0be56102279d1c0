package com.zenredor.ui.main.other.bannerAd

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.BannerAdBinding
import app.connectivity.ImageLoader
import app.connectivity.ImageTransform
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo

@SuppressLint("ViewConstructor")
class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val placeholderRes: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * These stay unset until the secondary constructor or setCallbacks runs. Until then clicks are
     * not bound and loadAd does nothing.
     */
    private lateinit var getNextAd: (AdLocation) -> BannerAdInfo?
    private lateinit var logAdClicked: (BannerAdInfo) -> Unit
    private lateinit var openThingProfile: (Long) -> Unit
    private lateinit var openSessionDetails: (String) -> Unit
    private lateinit var openLink: (String, String) -> Unit
    private var adInfo: BannerAdInfo? = null
    private var location = AdLocation.LISTS

    private val binding: BannerAdBinding =
        BannerAdBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.root.setBackgroundColor(placeholderRes)
        }

    /**
     * Secondary constructor allowing programmatic initialization with ad callbacks.
     * Sets the root background color and binds the click listeners.
     */
    constructor(
        getNextAd: (AdLocation) -> BannerAdInfo?,
        logAdClicked: (BannerAdInfo) -> Unit,
        openThingProfile: (Long) -> Unit,
        openSessionDetails: (String) -> Unit,
        openLink: (String, String) -> Unit,
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        placeholderRes: Int = 0
    ) : this(context, attrs, defStyle, placeholderRes) {
        this.getNextAd = getNextAd
        this.logAdClicked = logAdClicked
        this.openThingProfile = openThingProfile
        this.openSessionDetails = openSessionDetails
        this.openLink = openLink

        binding.root.setBackgroundColor(placeholderRes)
        bindClickListeners()
    }

    private fun handleAdClick() {
        // linkType is matched case-insensitively. An unknown type or null link opens nothing. A
        // "thing" link must parse as a Long, or toLong throws.
        when (adInfo?.linkType?.lowercase()) {
            "url" -> adInfo?.link?.let { openLink(it, adInfo?.name.orEmpty()) }
            "thing" -> adInfo?.link?.let { openThingProfile(it.toLong()) }
            "session" -> adInfo?.link?.let { openSessionDetails(it) }
        }

        // This runs after any navigation, even when no link type matched.
        adInfo?.let { logAdClicked(it) }
    }

    private fun bindClickListeners() {
        // Calling this again replaces both listeners rather than adding new ones.
        binding.root.setOnClickListener { handleAdClick() }
        binding.closeButton.setOnClickListener { hide() }
    }

    /**
     * Hides the banner ad view by collapsing its dimensions and marking it as gone.
     */
    fun hide() {
        // Without layout params, such as before the view is added to a parent, only visibility
        // changes.
        layoutParams = layoutParams?.apply {
            height = 0
            width = 0
        }
        visibility = GONE
    }

    /**
     * Sets the ad callbacks and binds the click listeners.
     *
     * Use when using programmatic initialization without the secondary constructor.
     */
    fun setCallbacks(
        getNextAd: (AdLocation) -> BannerAdInfo?,
        logAdClicked: (BannerAdInfo) -> Unit,
        openThingProfile: (Long) -> Unit,
        openSessionDetails: (String) -> Unit,
        openLink: (String, String) -> Unit,
    ) {
        this.getNextAd = getNextAd
        this.logAdClicked = logAdClicked
        this.openThingProfile = openThingProfile
        this.openSessionDetails = openSessionDetails
        this.openLink = openLink

        bindClickListeners()
    }

    /**
     * Loads the next ad for the current location into the view, or hides the view if there is none.
     * Does nothing while no callbacks are set.
     */
    fun loadAd() {
        if (this::getNextAd.isInitialized) {
            val adInfo = getNextAd(location)
            if (adInfo != null) {
                // A null ad leaves the previous adInfo in place. A later ad undoes an earlier hide.
                this.adInfo = adInfo
                layoutParams = layoutParams?.apply {
                    height = LayoutParams.WRAP_CONTENT
                    width = LayoutParams.MATCH_PARENT
                }
                visibility = VISIBLE
                ImageLoader.loadImage(binding.bannerImage, adInfo.url, placeholderRes, ImageTransform.NONE)
            } else {
                hide()
            }
        }
    }

    /**
     * Ensures that ads are loaded when the view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach fetches another ad, so detaching and reattaching moves on to the next one.
        loadAd()
    }

    /**
     * Sets the display location for the banner ad.
     *
     * This value is passed to getNextAd to retrieve the banner information.
     *
     * @param location the [AdLocation] indicating where the ad is shown in the UI.
     */
    fun setLocation(location: AdLocation) {
        // This takes effect on the next loadAd call. It does not reload the current ad.
        this.location = location
    }
}

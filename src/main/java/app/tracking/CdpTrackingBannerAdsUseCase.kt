package app.tracking

import at.intros.api.models.BannerAdInfo

/**
 * Tracking of banner ads (analytics): the ones shown and tapped.
 */
interface CdpTrackingBannerAdsUseCase {
    /** Reports that [banner] was shown. */
    suspend fun trackBannerShown(banner: BannerAdInfo)

    /** Reports a tap on [banner]. */
    suspend fun trackBannerClicked(banner: BannerAdInfo)
}

package app.tracking

import at.intros.api.models.BannerAdInfo

/**
 * Tracking of the feed (analytics): the banner ads shown and tapped.
 */
interface CalendarFeedRepository {
    /** Reports that [banner] was shown. */
    suspend fun trackBannerShown(banner: BannerAdInfo)

    /** Reports a tap on [banner]. */
    suspend fun trackBannerClicked(banner: BannerAdInfo)
}

package app.tracking

import at.intros.api.models.BannerAdInfo

/**
 * Tracking of the feed (analytics).
 */
interface CalendarFeedRepository {
    /** The user opened the banner. */
    suspend fun trackBannerClick(banner: BannerAdInfo)

    /** The banner was shown to the user. */
    suspend fun trackBannerShown(banner: BannerAdInfo)
}

package ads

import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo

/**
 * The event's advertisements (banners), from the backend.
 */
interface AdsContainerRepository {
    /** Loads the current event's banners and keeps them; null when they cannot be loaded. */
    suspend fun fetchAds(): List<BannerAdInfo>?

    /** The first of the loaded banners placed at [location] (e.g. "more_tab"); null when there is none. */
    fun getBannerAd(location: AdLocation): BannerAdInfo?

    /** Whether a banner is placed at [location]. */
    fun isEnabled(location: AdLocation): Boolean = getBannerAd(location) != null

    /** Keeps the banner [id] the user opened, with its content type and name. */
    fun saveBanner(id: Long, contentType: String, name: String)
}

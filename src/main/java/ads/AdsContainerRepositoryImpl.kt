/*
 * Fetches the banner ads of the event in view and keeps the last successful list, so getBannerAd
 * can answer without a request. Until fetchAds succeeds, getBannerAd finds nothing. Each success
 * replaces the whole list, and a null body counts as no ads.
 */
package ads

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import user.UserRepository

class AdsContainerRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : AdsContainerRepository {

    @Volatile
    private var ads: List<BannerAdInfo> = emptyList()

    override suspend fun fetchAds(): List<BannerAdInfo>? {
        // The event being shown: the one the user picked (the user's stored event may still be an earlier one), else the stored one.
        val picked = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L).takeIf { it != 0L }
        val containerId = picked ?: userRepository.getUser()?.containerId ?: return null
        // Any error returns null and leaves the earlier ads in place.
        val response = restApi.getBannerAds(containerId) as? NetworkResponse.Success ?: return null
        return (response.data ?: emptyList()).also { ads = it }
    }

    override fun getBannerAd(location: AdLocation): BannerAdInfo? =
        ads.firstOrNull { it.location.equals(location.name, ignoreCase = true) }

    /** The banners the user opened: id to content type and name. */
    private val openedBanners = mutableMapOf<Long, Pair<String, String>>()

    /**
     * A second save for the same id replaces the earlier pair.
     */
    override fun saveBanner(id: Long, contentType: String, name: String) {
        openedBanners[id] = contentType to name
    }
}

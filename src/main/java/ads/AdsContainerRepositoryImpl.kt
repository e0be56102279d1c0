package ads

import app.api.RestApi
import at.intros.api.NetworkResponse
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import user.UserRepository

class AdsContainerRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
) : AdsContainerRepository {

    @Volatile
    private var ads: List<BannerAdInfo> = emptyList()

    override suspend fun fetchAds(): List<BannerAdInfo>? {
        val containerId = userRepository.getUser()?.containerId ?: return null
        val response = restApi.getBannerAds(containerId) as? NetworkResponse.Success ?: return null
        return (response.data ?: emptyList()).also { ads = it }
    }

    override fun getBannerAd(location: AdLocation): BannerAdInfo? =
        ads.firstOrNull { it.location.equals(location.name, ignoreCase = true) }
}

/*
 * Sends banner impressions and taps through sendEvent with the banner-ad destination, passing the
 * shared tracking dependencies unchanged.
 */
package app.tracking

import applicationdata.ApplicationRepository
import at.intros.api.models.BannerAdInfo
import datetime.CalendarUseCase
import user.UserRepository

/** Sends banner ad impressions and taps through the analytics API (the ad's id and location). */
class CdpTrackingBannerAdsUseCaseImpl(
    private val repository: CdpTrackingApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CdpTrackingBannerAdsUseCase {
    override suspend fun trackBannerShown(banner: BannerAdInfo) = send(EventName.EVENT_NAME_IMPRESSION, banner)

    override suspend fun trackBannerClicked(banner: BannerAdInfo) = send(EventName.EVENT_NAME_CLICK, banner)

    /**
     * The screen is the banner's location, else "more". The map always has banner_ad_id and adds
     * location only when it is set: id 5 without a location gives {banner_ad_id="5"} on screen
     * "more".
     */
    private suspend fun send(event: EventName, banner: BannerAdInfo) =
        repository.sendEvent(applicationRepository, userRepository, calendarUseCase, dbVersion, event,
            ActionDestination.ACTION_DESTINATION_BANNER_AD, banner.location ?: ScreenName.SCREEN_NAME_MORE.screen,
            listOfNotNull("banner_ad_id" to banner.id.toString(), banner.location?.let { "location" to it }).toMap())
}

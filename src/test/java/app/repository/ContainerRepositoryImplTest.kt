/*
 * Checks how ContainerRepositoryImpl fetches, stores and joins the user's events over StandInApi's
 * REST client and database. Real permission, home-feed, chat and ads repositories are wired in,
 * all sharing one UserRepositoryImpl. fetchHomeFeed stores events in the backend's order, with
 * sortOrder counting from 0, and reports whether a new one appeared. joinContainer loads the
 * joined event's theme, permissions and hosted-buyer state. Through the ads repository it also
 * loads that event's ads, which the test then reads from the same ads instance.
 */
package app.repository

import ads.AdsContainerRepositoryImpl
import app.chat.repository.ChatRepositoryImpl
import app.result.ResultStatus
import app.testing.StandInApi
import at.intros.api.models.AdLocation
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import device.DeviceInfo
import homefeed.HomeFeedRepositoryImpl
import kotlinx.coroutines.runBlocking
import language.LanguageRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import permissions.UserPermissionsRepositoryImpl
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class ContainerRepositoryImplTest {
    private val api = StandInApi()
    private val users = UserRepositoryImpl(api.restApi, api.db)
    private val language = LanguageRepositoryImpl("en", "en")
    /**
     * Kept as a field so tests can read the banners that joinContainer loaded into this instance.
     */
    private val ads = AdsContainerRepositoryImpl(users, api.restApi)
    private val repository = ContainerRepositoryImpl(
        users, UserPermissionsRepositoryImpl(users, language, api.restApi), HomeFeedRepositoryImpl(users, api.restApi, api.db),
        ChatRepositoryImpl(api.restApi, api.db), ads, language, api.restApi, api.db,
    )

    @After
    fun tearDown() = api.stop()

    @Test
    fun storesTheUsersEventsInTheBackendsOrder() = runBlocking {
        api.signIn("eva@example.com", "Lind2027x")
        val first = repository.fetchHomeFeed()
        assertEquals(ResultStatus.SUCCESS, first.status)
        assertEquals(listOf(101L to 0, 102L to 1, 103L to 2), first.containers.map { it.id to it.sortOrder })
        // The first fetch finds events the empty database lacked, so userHasNewContainer is true;
        // a second fetch finds none new.
        assertTrue(first.userHasNewContainer)
        assertFalse(repository.fetchHomeFeed().userHasNewContainer)
        // Looks up a stored event by its code, here one containing a space.
        assertEquals("Food Fair", repository.getContainerByCode("FOOD 27")?.displayName)
    }

    @Test
    fun aRejectedTokenKeepsTheStoredEvents() = runBlocking {
        api.signIn("eva@example.com", "Lind2027x")
        repository.fetchHomeFeed()
        api.signOut()
        val result = repository.fetchHomeFeed()
        // A rejected token gives TOKEN_EXPIRED but still returns the three events stored by the
        // earlier fetch.
        assertEquals(ResultStatus.TOKEN_EXPIRED, result.status)
        assertEquals(3, result.containers.size)
    }

    @Test
    fun joiningLoadsTheEventsThemePermissionsAndHostedBuyerState() = runBlocking {
        api.signIn("anna@example.com", "Vienna2027")
        repository.fetchHomeFeed()
        // joinContainer(null) joins the event coded EXPO 27, as the lookup below shows.
        assertEquals(ResultStatus.SUCCESS, repository.joinContainer(null))
        val joined = repository.getContainerByCode("EXPO 27")!!
        assertEquals(0, joined.sortOrder)
        assertEquals("#1565C0", joined.theme?.themeMainBgColor)
        // The privacy URL is built on api.standIn's port and the language code en given to
        // LanguageRepositoryImpl.
        assertEquals("http://localhost:${api.standIn.port}/privacy/en", joined.theme?.containerPrivacyUrl)
        assertEquals(true, joined.permissions?.isVisible)
        assertEquals("matching", joined.hostedBuyerPhase)
        assertEquals(false, joined.hostedBuyerFlag)
    }

    @Test
    fun joiningWithNoStoredEventsSavesTheJoinedEvent() = runBlocking {
        api.signIn("anna@example.com", "Vienna2027")
        assertEquals(ResultStatus.SUCCESS, repository.joinContainer(null))
        assertEquals("#1565C0", repository.getContainerByCode("EXPO 27")?.theme?.themeMainBgColor)
    }

    @Test
    fun joiningThePickedEventLoadsItsAdsWhileTheUsersStoredEventIsStillAnother() = runBlocking {
        api.signIn("anna@example.com", "Vienna2027")
        // Writes 102 as the picked event into secure preferences before the join; commit() writes
        // synchronously, so the join sees it.
        App.instance.getSecurePreferences().edit().putLong(LauncherViewModel.CONTAINER_ID, 102L).commit()
        repository.fetchHomeFeed()
        assertEquals(ResultStatus.SUCCESS, repository.joinContainer(null))
        // The banners found are those the join loaded: one with id 3 for the more tab and none for
        // the agenda.
        assertEquals(3L, ads.getBannerAd(AdLocation.MORE_TAB)?.id)
        assertNull(ads.getBannerAd(AdLocation.EVENT_AGENDA))
    }

    @Test
    fun joiningWithoutAUserIsAUserError() = runBlocking {
        api.signOut()
        // With no user, the join returns USER_ERROR.
        assertEquals(ResultStatus.USER_ERROR, repository.joinContainer(null))
    }
}

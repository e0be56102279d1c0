/*
 * Drives AnalyticsScreenTracker against StandInApi and reads the events it recorded from the
 * "analytics_events" array in the backend's data. While signed out, tracking the home screen
 * records nothing. After sign-in, a session view and a thing view are recorded in call order. Each
 * carries screen, destination, event and params, plus application, account and version fields.
 */
package app.tracking

import app.testing.StandInApi
import applicationdata.ApplicationRepositoryImpl
import datetime.CalendarUseCaseImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class AnalyticsScreenTrackerTest {
    private val api = StandInApi()
    /**
     * The last constructor argument, "10", is recorded as app_version "android_10".
     */
    private val tracker = AnalyticsScreenTracker(CdpTrackingApiImpl(api.restApi), ApplicationRepositoryImpl(api.restApi, api.db),
        UserRepositoryImpl(api.restApi, api.db), CalendarUseCaseImpl(), "10")

    @After
    fun tearDown() = api.stop()

    /**
     * Returns null while no event array exists, which the signed-out assertion relies on.
     */
    private fun recorded() = api.standIn.data.getAsJsonArray("analytics_events")?.map { it.asJsonObject }

    @Test
    fun recordsScreenAndThingViews() = runBlocking {
        api.signOut()
        tracker.trackHome()
        assertNull(recorded())

        api.signIn("anna@example.com", "Vienna2027")
        tracker.trackSession("S-1")
        tracker.trackThingView(4)
        // Destructuring takes the first two recorded events in call order; fewer than two throws.
        val (session, thing) = recorded()!!
        assertEquals(listOf("session", "screen", "view", "S-1"), listOf(session.get("screen").asString,
            session.get("destination").asString, session.get("event").asString, session.getAsJsonObject("params").get("id").asString))
        assertEquals(listOf(7, 1, "android_10"), listOf(session.get("application_id").asInt, session.get("account_id").asInt, session.get("app_version").asString))
        assertEquals(listOf("thing", "4"), listOf(thing.get("screen").asString, thing.getAsJsonObject("params").get("visited_thing_id").asString))
    }
}

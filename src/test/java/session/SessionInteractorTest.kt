/*
 * Tests SessionInteractor against StandInApi, wired with real repositories and a
 * SessionRemoteDataSource over its REST client and database. load turns loadProgramItem's
 * callbacks into a returned item and logs every other outcome in events, and the tests assert on
 * the last logged entry. The attend test traces attending twice, rating and leaving a session,
 * checking the counters the backend reports. Other tests cover live-stream detection and a session
 * from another event.
 */
package session

import app.feedback.RatingRemoteRepository
import app.testing.StandInApi
import at.intros.api.models.EventProgramItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class SessionInteractorTest {
    private val api = StandInApi()
    private val userRepository = UserRepositoryImpl(api.restApi, api.db)
    private val sessions = SessionRemoteDataSource(userRepository, api.restApi)
    private val interactor = SessionInteractor(sessions, RatingRemoteRepository(userRepository, api.restApi))
    /**
     * Every non-item callback appends a line here, so the last entry tells which outcome the
     * latest call reported.
     */
    private val events = mutableListOf<String>()

    @After
    fun tearDown() = api.stop()

    private suspend fun load(id: String): EventProgramItem? {
        var item: EventProgramItem? = null
        // item stays null unless the success callback runs, so a null result means another
        // callback fired.
        interactor.loadProgramItem(id, { item = it }, { events += "error $it" }, { events += "video $it" },
            { events += "exists $it" }, { events += "forbidden $it" })
        return item
    }

    @Test
    fun attendsRatesAndLeavesSession() = runBlocking {
        api.signIn("ben@example.com", "Devices42")
        val session = load("S-2")!!
        // A freshly loaded session: not attended and no participants.
        assertEquals(listOf(0, 0), listOf(session.attendingInt, session.participantsCount))

        val shown = mutableListOf<EventProgramItem>()
        // The copies keep each callback's counts as they were when it ran.
        interactor.attendSession(session, true, { shown += it.copy() }, { events += "conflict $it" }, { events += "forbidden" }, { events += "error $it" })
        interactor.attendSession(session, true, { shown += it.copy() }, { events += "conflict $it" }, { events += "forbidden" }, { events += "error $it" })
        // The second attend of the same session is reported as a conflict with this message and
        // adds nothing to shown.
        assertEquals("conflict Already in your schedule", events.last())
        // Reloading shows the backend counted one attendance and one participant, not two.
        assertEquals(listOf(1, 1), listOf(load("S-2")!!.attendingInt, load("S-2")!!.participantsCount))

        interactor.rateSession(2, session, { shown += it }, { events += "error $it" }, {}, {})
        // The rating value 2 is stored as the session's feedback.
        assertEquals(2, load("S-2")!!.feedback)

        interactor.unattendSession(session, { shown += it.copy() }, { events += "error $it" })
        assertEquals(listOf(0, 0), listOf(load("S-2")!!.attendingInt, load("S-2")!!.participantsCount))
        // Three callbacks reached shown: the first attend, the rating and the leave. The
        // conflicting attend added none.
        assertEquals(listOf(1 to 1, 1 to 1, 0 to 0), shown.map { it.attendingInt to it.participantsCount })

        var sponsor: Any? = null
        // Looks up the sponsor of a different session, S-1.
        sessions.loadSessionSponsor("S-1") { sponsor = it }
        assertEquals("Lind Foods", (sponsor as at.intros.api.models.SessionSpecialSponsor).name)
    }

    @Test
    fun showsLiveStreamWhileSessionRuns() {
        val now = System.currentTimeMillis() / 1000
        // Start and end lie 60 s either side of now, in epoch seconds, so the session is running
        // when it is handled.
        interactor.handleProgramItem(EventProgramItem(dateStart = now - 60, dateEnd = now + 60, livestreamVideoUrl = "http://localhost/live"),
            {}, { events += "video $it" }, { events += "exists $it" })
        // Handling reports that the item exists before it reports the STREAMING video state.
        assertEquals(listOf("exists true", "video STREAMING"), events)
    }

    @Test
    fun refusesSessionOfOtherEvent() = runBlocking {
        api.signIn("ben@example.com", "Devices42")
        val session = load("S-3")!!
        // S-3 loads for this user, but attending it is refused through the forbidden callback.
        interactor.attendSession(session, true, { events += "added" }, { events += "conflict" }, { events += "forbidden" }, { events += "error $it" })
        assertEquals("forbidden", events.last())
        // Loading S-9 returns no item and reports forbidden with false.
        assertEquals(null, load("S-9"))
        assertEquals("forbidden false", events.last())
    }
}

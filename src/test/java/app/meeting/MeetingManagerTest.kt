/*
 * Tests MeetingManager without any UI. A StandInApi supplies the REST API and database behind the
 * user, meeting and thing repositories built here. Each test signs in first and stops the API
 * afterwards. The manager's calls report through callbacks, so results are captured into local
 * variables inside runBlocking and checked once the call returns.
 */
package app.meeting

import app.testing.StandInApi
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingSupplierData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import thing.ThingRepositoryImpl
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class MeetingManagerTest {
    private val api = StandInApi()
    private val users = UserRepositoryImpl(api.restApi, api.db)
    private val manager = MeetingManager(users, MeetingRepositoryImpl(users, api.restApi, api.db), ThingRepositoryImpl(users, api.restApi))

    @Before
    fun signIn() = api.signIn("anna@example.com", "Vienna2027")

    @After
    fun tearDown() = api.stop()

    /**
     * Only the success callback fills ids. If the failure callback runs instead, the empty list is
     * returned and the assert fails.
     */
    private fun activeMeetingIds(): List<Int?> = runBlocking {
        var ids: List<Int?> = emptyList()
        manager.loadActiveMeetings(1L, { meetings -> ids = meetings.map { it.getMeetingId() } }, {})
        ids
    }

    @Test
    fun activeMeetingsWaitingForAnAnswerComeFirst() {
        // Meeting 2 waits for an answer, so it is ahead of meeting 1.
        assertEquals(listOf(2, 1), activeMeetingIds())
    }

    @Test
    fun aWorkshopNamesTheOrganizersRelationAsRecipient() = runBlocking {
        var loaded: Meeting? = null
        var recipient: String? = null
        var supplied: MeetingSupplierData? = null
        // Callbacks are positional: the first gets the meeting, the third the recipient user, and
        // the last the supplier data. The others are ignored.
        manager.loadMeetingAndNotify("2", { loaded = it }, {}, { user, _ -> recipient = user.name }, {}, { supplied = it })
        assertEquals(0, loaded?.isOrganizerInt())
        assertEquals("Dmitri Volkov", recipient)
        assertEquals("3", supplied?.recipient?.getThingId())
        assertEquals(listOf("1"), supplied?.others?.map { it.getThingId() })
    }

    @Test
    fun aRemovedMeetingIsNoLongerActive() = runBlocking {
        manager.loadMeetingAndNotify("1", {}, {}, { _, _ -> }, {}, {})
        var failed = false
        // Both failure callbacks set failed, so either failure path fails the test, and the next
        // load must then leave only meeting 2 active.
        manager.removeMeeting(1, { failed = true }, { failed = true })
        assertEquals(false, failed)
        assertEquals(listOf(2), activeMeetingIds())
    }
}

/*
 * Checks that RatingUseCaseImpl.submitMeetingFeedback writes the score and extended feedback into
 * the signed-in user's attendee once the backend accepts the rating, and hands the updated meeting
 * to its callback. A refused rating must leave the callback uncalled. Before each test the user
 * signs in and meeting 1 is loaded through MeetingRepositoryImpl for event 1. The use case and
 * RatingRemoteRepository share one UserRepositoryImpl, so both act for the same signed-in user.
 */
package app.feedback

import app.meeting.MeetingRepositoryImpl
import app.testing.StandInApi
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.Meeting
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class RatingUseCaseImplTest {
    private val api = StandInApi()
    private val users = UserRepositoryImpl(api.restApi, api.db)
    private val feedback = RatingUseCaseImpl(users, RatingRemoteRepository(users, api.restApi))
    private lateinit var meeting: Meeting

    @Before
    fun loadMeeting() = runBlocking {
        api.signIn("anna@example.com", "Vienna2027")
        // !! fails if loading returns null, and first throws if meeting 1 is not among the
        // results.
        meeting = MeetingRepositoryImpl(users, api.restApi, api.db).loadMeetings(1L) {}!!.first { it.getMeetingId() == 1 }
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun acceptedFeedbackIsWrittenIntoTheUsersAttendee() = runBlocking {
        var updated: Meeting? = null
        feedback.submitMeetingFeedback(meeting, "meeting-1", 2, listOf("useful"), listOf(ExtendedFeedbackItem(7, "Useful"))) { updated = it }
        // Attendee "1" is the one the use case is expected to update, the signed-in user's own
        // entry.
        val mine = updated!!.getAttendees().first { it.getThingId() == "1" }
        assertEquals(2, mine.getFeedback())
        // The ExtendedFeedbackItem(7, "Useful") passed in is split into a list of names and a list
        // of ids on the attendee.
        assertEquals(listOf("Useful"), mine.getExtendedFeedback())
        assertEquals(listOf(7), mine.getExtendedFeedbackId())
        // The plain labels, not the extended items, are what reach the backend's stored rating.
        assertEquals("useful", api.standIn.data.getAsJsonArray("ratings").last().asJsonObject.getAsJsonArray("labels_feedback")[0].asString)
    }

    @Test
    fun refusedFeedbackLeavesTheMeetingAlone() = runBlocking {
        var updated: Meeting? = null
        // The empty meeting id is refused, so the callback never runs and updated stays null.
        feedback.submitMeetingFeedback(meeting, "", 2, listOf("useful"), emptyList()) { updated = it }
        assertNull(updated)
    }
}

/*
 * Checks RatingRemoteRepository against the local backend through the shared test API. Signed out,
 * sendRating returns false. Signed in, sendRatingWithFeedback returns true and the backend stores
 * its labels. An empty channel id makes sendRating return false and pass the backend's message to
 * its error callback. The steps share one API object and its session, so their order matters.
 */
package app.feedback

import app.testing.StandInApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class RatingRemoteRepositoryTest {
    private val api = StandInApi()
    private val repository = RatingRemoteRepository(UserRepositoryImpl(api.restApi, api.db), api.restApi)

    @After
    fun tearDown() = api.stop()

    @Test
    fun sendsFeedbackAndReportsRefusal() = runBlocking {
        api.signOut()
        // The error callback is ignored here; only the false result is checked.
        assertFalse(repository.sendRating("chat-1", 1) { })

        api.signIn("anna@example.com", "Vienna2027")
        assertTrue(repository.sendRatingWithFeedback("chat-1", 2, listOf("On time")))
        // single proves exactly one rating was stored, so the signed-out attempt stored none.
        val stored = api.standIn.data.getAsJsonArray("ratings").single().asJsonObject
        assertEquals("On time", stored.getAsJsonArray("labels_feedback")[0].asString)

        val errors = mutableListOf<String>()
        assertFalse(repository.sendRating("", 1) { errors += it })
        // The callback receives the backend's message text, once.
        assertEquals(listOf("Missing channel"), errors)
    }
}

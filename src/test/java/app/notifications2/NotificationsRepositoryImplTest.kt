/*
 * Drives NotificationsRepositoryImpl directly against StandInApi's REST client and database, with
 * no UI. Every assertion reads the local notification table back as a map of broadcast id to read
 * flag. What the checks see is therefore what each fetch or action left stored.
 */
package app.notifications2

import app.testing.StandInApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class NotificationsRepositoryImplTest {
    private val api = StandInApi()
    private val repository = NotificationsRepositoryImpl(UserRepositoryImpl(api.restApi, api.db), api.restApi, api.db)

    @After
    fun tearDown() = api.stop()

    /**
     * Maps broadcastId to readFlag; if two rows shared a broadcastId, only the last would be kept.
     */
    private fun stored() = runBlocking { api.db.notificationDao().loadAll() }.associate { it.broadcastId to it.readFlag }

    @Test
    fun fetchesMarksReadAndSendsAction() = runBlocking {
        api.signIn("anna@example.com", "Vienna2027")
        repository.fetchNotifications(null, markAsRead = true)
        // Only the notification without an action counts as read.
        assertEquals(mapOf("N-1" to false, "N-2" to true), stored())

        val errors = mutableListOf<String>()
        val meetingRequest = api.db.notificationDao().loadAll().single { it.broadcastId == "N-1" }
        repository.sendNotificationAction(meetingRequest) { errors += it }
        // The copy carries an unknown broadcastId, so only this call reports an error; the errors
        // list ends up with exactly one message.
        repository.sendNotificationAction(meetingRequest.copy(broadcastId = "N-9")) { errors += it }
        assertEquals(listOf("Unknown notification"), errors)

        // The backend keeps both: the action marked N-1, and N-2 stays seen.
        repository.fetchNotifications(null, markAsRead = false)
        assertEquals(mapOf("N-1" to true, "N-2" to true), stored())
    }

    @Test
    fun fetchesNothingWithoutUser() = runBlocking {
        api.signOut()
        // With no signed-in user the fetch returns null and stores nothing, as the empty map
        // shows.
        assertNull(repository.fetchNotifications(null, markAsRead = true))
        assertEquals(emptyMap<String?, Boolean>(), stored())
    }
}

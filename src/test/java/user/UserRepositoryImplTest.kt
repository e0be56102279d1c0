/*
 * Checks UserRepositoryImpl over the REST client and database of a StandInApi. While signed out,
 * getUser gives null. After a seeded sign-in, the user, its id as text and its UserIds all come
 * from that account and event 101.
 */
package user

import app.testing.StandInApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRepositoryImplTest {
    private val api = StandInApi()
    private val repository = UserRepositoryImpl(api.restApi, api.db)

    @After
    fun tearDown() = api.stop()

    @Test
    fun knowsTheSignedInUser() = runBlocking {
        api.signOut()
        assertNull(repository.getUser())

        api.signIn("ben@example.com", "Devices42")
        val user = repository.getUser()!!
        assertEquals(2L, user.id)
        assertEquals(101L, user.containerId)
        assertEquals("2", repository.getUserId()?.value())
        assertEquals(UserIds(2L, 2L), repository.currentUserIds())
    }
}

/*
 * Extends the preference-only sign-in by copying the event's name and format from the
 * BackendStandIn data into the on-disk Room database "grip_db", then builds and starts the main
 * activity.
 */
package app.testing

import androidx.room.Room
import app.container.ContainerEntity
import backend.BackendStandIn
import com.zenredor.database.GripDatabase
import kotlinx.coroutines.runBlocking
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import org.robolectric.Robolectric

/**
 * Test helper: signs [email] in at the stand-in on event [containerId] as sign-in stores it (the
 * token and event id in the secure preferences, the event in the database), then starts the main screen.
 */
fun startSignedIn(app: App, standIn: BackendStandIn, email: String, password: String, containerId: Long): MainFragmentActivity {
    signIn(app, standIn, email, password, containerId)
    // first() throws NoSuchElementException if the backend data has no container with this id.
    val event = standIn.data.getAsJsonArray("containers").map { it.asJsonObject }.first { it.get("id").asLong == containerId }
    val db = Room.databaseBuilder(app, GripDatabase::class.java, "grip_db").build()
    // runBlocking makes the insert finish before the activity is built.
    runBlocking { db.containerDao().insertAll(listOf(ContainerEntity(id = containerId, name = event.get("name").asString, format = event.get("format").asString))) }
    db.close()
    return Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
}

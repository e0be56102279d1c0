/*
 * Connects the app's RestApiImpl to a BackendStandIn for API tests. The backend URL system
 * property is set before the API object is constructed, and signIn stores a token obtained over
 * plain HTTP in the secure preferences. The database is in memory and built only on first use.
 * Callers stop the backend with stop().
 */
package app.testing

import androidx.room.Room
import api.BackendUrl
import api.RestApiImpl
import app.connectivity.NetworkMonitor
import backend.BackendStandIn
import callback.ApplicationCallbackImpl
import com.google.gson.JsonParser
import com.zenredor.App
import com.zenredor.database.GripDatabase
import config.DataProviderImpl
import device.DeviceInfo
import language.LanguageRepositoryImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment

/** Test helper: the backend stand-in on a free port, a RestApiImpl pointed at it, an in-memory database. */
class StandInApi {
    val app = RuntimeEnvironment.getApplication() as App
    val callback = ApplicationCallbackImpl()
    /**
     * Port 0 lets the system pick a free port. Properties initialise in declaration order, so the
     * URL property is set before restApi below is created.
     */
    val standIn: BackendStandIn = BackendStandIn.start(0).also { System.setProperty(BackendUrl.PROPERTY, it.url) }
    private val dataProvider = DataProviderImpl(app, LanguageRepositoryImpl(DeviceInfo.deviceLanguage(), DeviceInfo.defaultLanguage()))
    val restApi = RestApiImpl(dataProvider, callback, NetworkMonitor(app, callback), false)
    /**
     * Created lazily, so tests that never touch the database build none. Main-thread queries are
     * allowed because the tests call DAOs directly on the test thread.
     */
    val db: GripDatabase by lazy { Room.inMemoryDatabaseBuilder(app, GripDatabase::class.java).allowMainThreadQueries().build() }

    /** Signs in at the backend and stores the token where sign-in keeps it. */
    fun signIn(email: String, password: String) {
        val body = """{"email":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType())
        // use closes the response after its body is read. A reply without a JSON user_token makes
        // the next line throw.
        val answer = OkHttpClient().newCall(Request.Builder().url(standIn.url + "login/password").post(body).build())
            .execute().use { it.body.string() }
        val token = JsonParser.parseString(answer).asJsonObject.get("user_token").asString
        // commit() writes synchronously, so the token is in place before the next request.
        app.getSecurePreferences().edit().putString("ACCESS_TOKEN", token).commit()
    }

    fun signOut() {
        app.getSecurePreferences().edit().remove("ACCESS_TOKEN").commit()
    }

    fun stop() = standIn.stop()
}

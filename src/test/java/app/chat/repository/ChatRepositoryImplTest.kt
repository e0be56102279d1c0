package app.chat.repository

import android.os.Looper
import androidx.room.Room
import api.BackendUrl
import api.RestApiImpl
import app.connectivity.NetworkMonitor
import app.model.SendResult
import backend.BackendStandIn
import callback.ApplicationCallbackImpl
import com.google.gson.JsonParser
import com.zenredor.App
import com.zenredor.database.GripDatabase
import config.DataProviderImpl
import device.DeviceInfo
import kotlinx.coroutines.runBlocking
import language.LanguageRepositoryImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val callback = ApplicationCallbackImpl()
    private lateinit var standIn: BackendStandIn
    private lateinit var repository: ChatRepositoryImpl

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(0)
        System.setProperty(BackendUrl.PROPERTY, standIn.url)
        val dataProvider = DataProviderImpl(app, LanguageRepositoryImpl(DeviceInfo.deviceLanguage(), DeviceInfo.defaultLanguage()))
        val restApi = RestApiImpl(dataProvider, callback, NetworkMonitor(app, callback), false)
        // allowMainThreadQueries lets the runBlocking tests use the database on the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, GripDatabase::class.java).allowMainThreadQueries().build()
        repository = ChatRepositoryImpl(restApi, db)
    }

    @After
    fun tearDown() = standIn.stop()

    /** Signs in at the backend and stores the token where sign-in keeps it. */
    private fun signIn(email: String, password: String) {
        // The values go into the JSON unescaped, so test credentials must not contain quotes or
        // backslashes.
        val body = """{"email":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType())
        val answer = OkHttpClient().newCall(Request.Builder().url(standIn.url + "login/password").post(body).build())
            .execute().use { it.body.string() }
        val token = JsonParser.parseString(answer).asJsonObject.get("user_token").asString
        // commit rather than apply, so the token is written before the next request reads it.
        app.getSecurePreferences().edit().putString("ACCESS_TOKEN", token).commit()
    }

    @Test
    fun syncsChatListAndSendsMessage() = runBlocking {
        signIn("anna@example.com", "Vienna2027")
        val chats = repository.syncChatList("1")!!
        assertEquals(listOf("Ben Okafor"), chats.map { it.name })
        assertEquals(1, chats.single().newMessagesCount)

        assertEquals(SendResult.SUCCESS, repository.sendMessage(1, "See you at ten"))
        assertEquals("See you at ten", repository.refreshLatestMessage(1)!!.first().message)
    }

    @Test
    fun reportsRefusedAndUndeliveredMessages() = runBlocking {
        // Without a token the send is refused, and the refusal's message goes to the callback.
        app.getSecurePreferences().edit().remove("ACCESS_TOKEN").commit()
        assertEquals(SendResult.ERROR, repository.sendMessage(1, "Hello"))
        // Runs the main looper so the message posted to callbackState becomes its value.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Not signed in", callback.callbackState.value?.message)

        signIn("anna@example.com", "Vienna2027")
        assertEquals(SendResult.ERROR, repository.sendMessage(99, "Hello"))
        standIn.stop()
        assertEquals(SendResult.ERROR_NETWORK, repository.sendMessage(1, "Hello"))
    }
}

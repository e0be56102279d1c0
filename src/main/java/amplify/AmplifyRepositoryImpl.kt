package amplify

import androidx.core.content.edit
import app.api.RestApi
import com.zenredor.App

class AmplifyRepositoryImpl(
    private val restApi: RestApi,
) : AmplifyRepository {
    override suspend fun saveCredentials(token: String, identityId: String) {
        App.instance.getSecurePreferences().edit {
            putString("CHAT_TOKEN", token)
            putString("CHAT_IDENTITY_ID", identityId)
        }
    }
}

/*
 * Implements the app-wide actions. Sign-out clears the two session keys from secure preferences,
 * refresh reloads the current user, and fetchSettings fills the profile cache and discards the
 * returned value.
 */
package applicationusecase

import amplify.AmplifyRepository
import androidx.core.content.edit
import applicationdata.ApplicationRepository
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.launcher.LauncherViewModel
import config.AppProperties
import setup.SetupRepository
import user.UserRepository

class ApplicationUseCaseImpl(
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val setupRepository: SetupRepository,
    private val properties: AppProperties,
    private val amplifyRepository: AmplifyRepository,
) : ApplicationUseCase {
    /**
     * A blank resource string becomes null, so callers need to check only for null.
     */
    override fun loginLogoUrl(): String? = App.instance.getString(R.string.login_logo_url).ifBlank { null }

    override suspend fun signOut() {
        App.instance.getSecurePreferences().edit {
            // Only these two keys are removed; other secure preferences stay.
            remove(LauncherViewModel.ACCESS_TOKEN)
            remove(LauncherViewModel.CONTAINER_ID)
        }
    }

    override suspend fun refresh() {
        userRepository.fetchCurrentUser()
    }

    override suspend fun fetchSettings() {
        applicationRepository.getProfileInfo()
    }
}

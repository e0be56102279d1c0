package onboarding

import androidx.core.content.edit
import app.api.RestApi
import app.repository.ContainerRepository
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import user.UserRepository

class OnboardingRepositoryImpl(
    private val userRepository: UserRepository,
    private val containerRepository: ContainerRepository,
    private val restApi: RestApi,
) : OnboardingRepository {
    // Kept with the session (secure preferences), one flag per event.
    override fun completeOnboarding() {
        val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        App.instance.getSecurePreferences().edit { putBoolean("ONBOARDING_COMPLETED_$containerId", true) }
    }
}

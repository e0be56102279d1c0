/*
 * Gives the onboarding screen the selected event as live data and passes completion of the flow to
 * the onboarding repository. It keeps no state of its own beyond these two links.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import app.repository.ContainerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import onboarding.OnboardingRepository

/** The onboarding screen's state: the event it runs for, and the end of the flow. */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    private val onboardingRepository: OnboardingRepository,
) : ViewModel() {

    val container = containerRepository.selectedContainerLive()

    /** The user went through the steps: the flow is marked done for the current event. */
    fun completeOnboarding() = onboardingRepository.completeOnboarding()
}

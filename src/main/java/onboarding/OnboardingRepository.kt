package onboarding

/**
 * The onboarding steps after sign-in.
 */
interface OnboardingRepository {
    /** Marks the onboarding done for the current event. */
    fun completeOnboarding()
}

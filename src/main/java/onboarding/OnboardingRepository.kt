package onboarding

/**
 * The onboarding steps after sign-in.
 */
interface OnboardingRepository

/*
 * Callback interface the host activity implements to learn that the onboarding's last step is
 * done.
 */
package app.cpf.metadata

/** The screen hosting the onboarding steps, told when the last step is done. */
interface OnboardingFinishListener {
    fun onOnboardingFinished()
}

/*
 * Implements the empty SetupRepository, holding a Context and the language and onboarding
 * repositories.
 */
package setup

import android.content.Context
import language.LanguageRepository
import onboarding.OnboardingRepository

class SetupRepositoryImpl(
    private val context: Context,
    private val languageRepository: LanguageRepository,
    private val onboardingRepository: OnboardingRepository,
) : SetupRepository

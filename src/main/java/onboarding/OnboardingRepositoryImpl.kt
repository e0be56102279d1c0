package onboarding

import app.api.RestApi
import app.repository.ContainerRepository
import user.UserRepository

class OnboardingRepositoryImpl(
    private val userRepository: UserRepository,
    private val containerRepository: ContainerRepository,
    private val restApi: RestApi,
) : OnboardingRepository

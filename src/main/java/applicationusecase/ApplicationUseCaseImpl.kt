package applicationusecase

import amplify.AmplifyRepository
import applicationdata.ApplicationRepository
import config.AppProperties
import setup.SetupRepository
import user.UserRepository

class ApplicationUseCaseImpl(
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val setupRepository: SetupRepository,
    private val properties: AppProperties,
    private val amplifyRepository: AmplifyRepository,
) : ApplicationUseCase

package applicationusecase

/**
 * What the app does as a whole: refresh, settings, sign-out.
 */
interface ApplicationUseCase

package thingusecase

/**
 * One thing (person, exhibitor, ...).
 */
interface ThingUseCase

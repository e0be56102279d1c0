/*
 * Implements the empty ThingUseCase, holding a ThingRepository.
 */
package thingusecase

import thing.ThingRepository

class ThingUseCaseImpl(
    private val thingRepository: ThingRepository,
) : ThingUseCase

package thing

import app.repository.ContainerRepository
import leads.LeadsRepository

class ThingSearchUseCaseImpl(
    private val containerRepository: ContainerRepository,
    private val thingRepository: ThingRepository,
    private val leadsRepository: LeadsRepository,
) : ThingSearchUseCase

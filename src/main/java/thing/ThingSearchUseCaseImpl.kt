package thing

import app.repository.ContainerRepository
import at.intros.api.NetworkResponse
import leads.LeadsRepository

class ThingSearchUseCaseImpl(
    private val containerRepository: ContainerRepository,
    private val thingRepository: ThingRepository,
    private val leadsRepository: LeadsRepository,
) : ThingSearchUseCase {

    override suspend fun searchThings(
        thingId: Long,
        answer: String,
        usedSwipe: Boolean,
        source: String?,
        doOnSuccess: () -> Unit,
        doAdditionalWork: () -> Unit,
        reportError: (String) -> Unit,
    ) {
        when (val response = thingRepository.sendAnswer(thingId, answer, usedSwipe, source)) {
            is NetworkResponse.Success -> doOnSuccess()
            is NetworkResponse.Error -> reportError(response.message)
        }
        doAdditionalWork()
    }
}

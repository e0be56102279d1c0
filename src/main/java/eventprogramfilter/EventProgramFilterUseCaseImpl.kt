package eventprogramfilter

import app.repository.ContainerRepository
import datetime.TimeZoneUseCase
import filter.FilterUseCase
import filter.TempFilterUseCase

class EventProgramFilterUseCaseImpl(
    private val eventProgramFilterRepository: EventProgramFilterRepository,
    private val filterUseCase: FilterUseCase,
    private val tempFilterUseCase: TempFilterUseCase,
    private val containerRepository: ContainerRepository,
    private val timeZoneUseCase: TimeZoneUseCase,
) : EventProgramFilterUseCase {
    override fun isActive() = filterUseCase.selected.isNotEmpty()

    override val selected: Set<String> get() = filterUseCase.selected

    override fun clear() {
        filterUseCase.selected.clear()
        tempFilterUseCase.selected.clear()
    }
}

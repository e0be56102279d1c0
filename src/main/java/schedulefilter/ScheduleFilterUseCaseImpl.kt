package schedulefilter

import filter.FilterUseCase

class ScheduleFilterUseCaseImpl(
    private val scheduleFilterRepository: ScheduleFilterRepository,
    private val filterUseCase: FilterUseCase,
) : ScheduleFilterUseCase {
    override fun isActive() = scheduleFilterRepository.filter != null

    override fun clear() {
        scheduleFilterRepository.filter = null
    }
}

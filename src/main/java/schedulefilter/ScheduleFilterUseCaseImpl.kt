package schedulefilter

import filter.FilterUseCase

class ScheduleFilterUseCaseImpl(
    private val scheduleFilterRepository: ScheduleFilterRepository,
    private val filterUseCase: FilterUseCase,
) : ScheduleFilterUseCase {
    private var saved: String? = null

    override suspend fun save(value: String) {
        saved = value
    }

    override fun load(): String? = saved
}

package schedulefilter

import filter.FilterUseCase

class ScheduleFilterUseCaseImpl(
    private val scheduleFilterRepository: ScheduleFilterRepository,
    private val filterUseCase: FilterUseCase,
) : ScheduleFilterUseCase

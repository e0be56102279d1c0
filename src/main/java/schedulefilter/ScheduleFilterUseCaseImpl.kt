/*
 * A thin layer over the schedule filter repository: saving, loading and clearing read or write its
 * single filter value directly.
 */
package schedulefilter

import filter.FilterUseCase

class ScheduleFilterUseCaseImpl(
    private val scheduleFilterRepository: ScheduleFilterRepository,
    private val filterUseCase: FilterUseCase,
) : ScheduleFilterUseCase {
    override suspend fun save(value: String) {
        scheduleFilterRepository.filter = value
    }

    override fun load(): String? = scheduleFilterRepository.filter
    /**
     * Any stored non-null value counts as active, even "", e.g. after save("").
     */
    override fun isActive() = scheduleFilterRepository.filter != null

    override fun clear() {
        // Writes null, which removes the stored value, so isActive becomes false.
        scheduleFilterRepository.filter = null
    }
}

/*
 * Keeps the last loaded schedule and the current search text in memory, so search filters the
 * loaded items without another request. loadMeetings replaces the items, sorted by dateStart with
 * a missing date counted as 0, and answers through matching. A query set earlier therefore still
 * applies after a reload, until reset clears it.
 */
package app.meeting

import at.intros.api.models.ScheduleItem
import schedulefilter.ScheduleFilterUseCase
import user.UserRepository

class MeetingScheduleUseCaseImpl(
    private val userRepository: UserRepository,
    private val scheduleFilterUseCase: ScheduleFilterUseCase,
    private val meetingRepository: MeetingRepository,
) : MeetingScheduleUseCase {

    private var items: List<ScheduleItem> = emptyList()
    private var query = ""

    override fun count() = items.size

    override suspend fun loadMeetings(
        onSuccess: (List<ScheduleItem>) -> Unit,
        onErrorOrEmpty: () -> Unit,
        start: Long?,
        end: Long?,
    ) {
        items = meetingRepository.loadSchedule(start, end, scheduleFilterUseCase.load()).orEmpty().sortedBy { it.dateStart ?: 0 }
        // An empty load calls onErrorOrEmpty and then still calls onSuccess with the empty list.
        if (items.isEmpty()) onErrorOrEmpty()
        onSuccess(matching())
    }

    override fun reset() {
        query = ""
    }

    override fun search(text: String, onResult: (List<ScheduleItem>) -> Unit) {
        query = text.trim()
        onResult(matching())
    }

    private fun matching() = items.filter { item ->
        listOfNotNull(item.title, item.location).any { it.contains(query, ignoreCase = true) } || query.isEmpty()
    }
}

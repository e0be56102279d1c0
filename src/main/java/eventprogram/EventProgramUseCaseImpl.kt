/*
 * Keeps the programme screen's state between calls: the last programme loaded without a search,
 * the last search result, the chosen day, the session limit and the count of attended sessions.
 * load fetches, filters and sorts the sessions, stores them by whether a search was given, and
 * hands them to deliver, which reports the days and the chosen day's sessions. loadDates and
 * selectDate reuse the stored programme without the network. join and select change attendance
 * through the repository and update the item and the attended counter that select checks against
 * the limit; the counter starts at 0 until refresh reads it from the whole programme.
 */
package eventprogram

import at.intros.api.NetworkResponse
import at.intros.api.models.EventProgramItem

import app.repository.ContainerRepository
import datetime.TimeZoneUseCase
import eventprogramfilter.EventProgramFilterUseCase
import java.util.Calendar
import java.util.Date
import language.LanguageRepository

class EventProgramUseCaseImpl(
    private val containerRepository: ContainerRepository,
    private val eventProgramRepository: EventProgramRepository,
    private val filterUseCase: EventProgramFilterUseCase,
    private val timeZoneUseCase: TimeZoneUseCase,
    private val languageRepository: LanguageRepository,
) : EventProgramUseCase {
    /** The last loaded programme without a search, the one a search found, the chosen day. */
    private var program: List<EventProgramItem> = emptyList()
    private var found: List<EventProgramItem> = emptyList()
    private var search: String? = null
    private var date: Date? = null
    private var limit = 0
    private var attended = 0
    private var selected = false

    // The programme is loaded per screen (the schedule's own calls); nothing is kept ahead of it.
    override fun load() = Unit

    /**
     * The unsearched programme is checked first, so an id in both lists gives its item.
     */
    override fun getEventProgram(sessionId: String): EventProgramItem? =
        (program + found).firstOrNull { it.id == sessionId }

    override suspend fun load(
        position: Int,
        onWithDate: (List<EventProgramItem>, Date, String?) -> Unit,
        onEmpty: () -> Unit,
        onDates: (List<Date>) -> Unit,
        today: (List<Date>) -> Date?,
        search: String?,
        seed: Int?,
    ) {
        // A blank search counts as none, so the result replaces the unsearched programme.
        val query = search?.takeIf { it.isNotBlank() }
        // -1 means every agenda and is sent as no agenda id.
        val loaded = eventProgramRepository.loadProgram(position.takeIf { it != -1 }, query, seed)
        // Sorting by start makes deliver's days ascending; a failed load gives an empty list.
        val items = loaded?.sessions.orEmpty().filter(filterUseCase::matches).sortedBy { it.dateStart }
        // Without a limit in the answer, the previous limit is kept.
        loaded?.sessionLimit?.let { limit = it }
        this.search = query
        // A search leaves the unsearched programme alone, so loadDates can show it again.
        if (query == null) program = items else found = items
        if (items.isEmpty()) return onEmpty()
        deliver(items, onWithDate, onDates, today)
    }

    override fun loadDates(
        active: Boolean,
        onWithDate: (List<EventProgramItem>, Date, String?) -> Unit,
        onDates: (List<Date>) -> Unit,
        today: (List<Date>) -> Date?,
    ) {
        search = null
        // With nothing kept, no callback runs.
        if (program.isNotEmpty()) deliver(program, onWithDate, onDates, today)
    }

    private fun deliver(
        items: List<EventProgramItem>,
        onWithDate: (List<EventProgramItem>, Date, String?) -> Unit,
        onDates: (List<Date>) -> Unit,
        today: (List<Date>) -> Date?,
    ) {
        val dates = items.map { day(it) }.distinct()
        onDates(dates)
        // Keeps the earlier day while it still has sessions, else asks today, else the first day;
        // e.g. days [Mon, Tue] with Wed chosen: today(dates), and Mon if that gives null. The list
        // is never empty here, as both callers return on empty.
        val chosen = date?.takeIf { it in dates } ?: today(dates) ?: dates.first()
        // A search does not change the chosen day.
        if (search == null) date = chosen
        // A search or a filter selection shows the matches of every day (in date sections).
        val everyDay = search != null || filterUseCase.isActive()
        onWithDate(if (everyDay) items else items.filter { day(it) == chosen }, chosen, search)
    }

    override fun selectDate(date: Date, onLoaded: (List<EventProgramItem>) -> Unit) {
        this.date = date
        // Uses the unsearched programme, even after a search.
        onLoaded(program.filter { day(it) == date })
    }

    /** The start of the session's day, in the device's time zone. */
    private fun day(item: EventProgramItem): Date = Calendar.getInstance().apply {
        // dateStart is taken as seconds: 1,000 becomes 1,000,000 ms.
        timeInMillis = item.dateStart * 1000
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    override fun sessionLimit(): Int = limit

    override suspend fun refresh(position: Int) {
        // Asks for the whole programme (no agenda, search or seed); on failure the limit and count
        // stay as they were.
        val whole = eventProgramRepository.loadProgram(null, null, null) ?: return
        // A missing limit resets it to 0, no limit.
        limit = whole.sessionLimit ?: 0
        // Counts all sessions, ignoring the filter.
        attended = whole.sessions.orEmpty().count { it.isAttending }
    }

    override fun hasSelection(): Boolean = filterUseCase.isActive()

    override fun activeFilters(): Set<String> = filterUseCase.selected

    override suspend fun join(item: EventProgramItem, position: Int, onDone: () -> Unit, onError: (String) -> Unit, onFailed: (Int) -> Unit) {
        when (val answer = eventProgramRepository.setAttending(item, false)) {
            is NetworkResponse.Success -> {
                item.attendingInt = 0
                // An unknown count stays unknown.
                item.participantsCount = item.participantsCount?.minus(1)
                attended--
                onDone()
            }
            is NetworkResponse.Error -> {
                onError(answer.message)
                onFailed(position)
            }
        }
    }

    override suspend fun select(
        item: EventProgramItem,
        position: Int,
        onDone: () -> Unit,
        onLimit: (Int) -> Unit,
        onPermissionMissing: () -> Unit,
        onError: (String) -> Unit,
        onFailed: (Int) -> Unit,
    ) {
        // Checked before any request: with limit 3 and 3 attended, onLimit runs and the backend is
        // not asked.
        if (limit > 0 && attended >= limit) return onLimit(position)
        val answer = eventProgramRepository.setAttending(item, true)
        val status = (answer as? NetworkResponse.Error.HttpError)?.statusCode
        when {
            answer is NetworkResponse.Success -> {
                item.attendingInt = 1
                // An unknown count becomes 1.
                item.participantsCount = (item.participantsCount ?: 0) + 1
                attended++
                onDone()
            }
            // The backend's 409 is treated as the limit reached; onFailed is not called.
            status == 409 -> onLimit(position)
            status == 403 -> {
                onPermissionMissing()
                onFailed(position)
            }
            else -> {
                onError((answer as NetworkResponse.Error).message)
                onFailed(position)
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun reset() = filterUseCase.clear()
}

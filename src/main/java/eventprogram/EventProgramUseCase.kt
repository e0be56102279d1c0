package eventprogram

import at.intros.api.models.EventProgramItem
import java.util.Date

/**
 * The event programme as shown: filtered, in the chosen time zone and language.
 */
interface EventProgramUseCase {
    /** Loads the current event's programme into the kept one. */
    fun load()

    /** The kept programme's session [sessionId], null when it is not kept. */
    fun getEventProgram(sessionId: String): EventProgramItem?

    /** The user's rating of the session [id], for the kept programme. */
    fun updateFeedback(id: String, feedback: Int?) = Unit

    /** Whether the user attends the session [id] (1) or not (0), for the kept programme. */
    fun updateAttending(id: String, attending: Int) = Unit

    /** The kept programme's session [id]; null when it is not kept. */
    fun item(id: String): EventProgramItem? = getEventProgram(id)

    // The programme screen (EventProgramViewModel): days, the chosen day, search, joining.

    /**
     * Loads the programme (of the agenda [position], -1 for all; sessions named like [search];
     * [seed] asks the backend for a fresh answer): [onEmpty] when there is none, else its days to
     * [onDates] and the chosen day's sessions (all matches while searching) to [onWithDate].
     */
    suspend fun load(
        position: Int,
        onWithDate: (List<EventProgramItem>, Date, String?) -> Unit,
        onEmpty: () -> Unit,
        onDates: (List<Date>) -> Unit,
        today: (List<Date>) -> Date?,
        search: String?,
        seed: Int?,
    )

    /** The loaded programme again without the search: its days and the chosen day's sessions. */
    fun loadDates(
        active: Boolean,
        onWithDate: (List<EventProgramItem>, Date, String?) -> Unit,
        onDates: (List<Date>) -> Unit,
        today: (List<Date>) -> Date?,
    )

    /** Chooses the day [date]: its sessions to [onLoaded]. */
    fun selectDate(date: Date, onLoaded: (List<EventProgramItem>) -> Unit)

    /** How many sessions a visitor may join (0: no limit). */
    fun sessionLimit(): Int

    /** Counts the sessions the visitor attends in the whole event, against the limit. */
    suspend fun refresh(position: Int)

    /** True while the programme's filter has chosen options. */
    fun hasSelection(): Boolean

    /** The filter's chosen options. */
    fun activeFilters(): Set<String>

    /** Leaves the session [item] the visitor attends: [onDone], else [onError] with the backend's text and [onFailed] with [position]. */
    suspend fun join(item: EventProgramItem, position: Int, onDone: () -> Unit, onError: (String) -> Unit, onFailed: (Int) -> Unit)

    /**
     * Joins the session [item]: [onDone]; the limit reached: [onLimit] with [position]; the backend
     * refuses (403): [onPermissionMissing] and [onFailed]; other failures: [onError] and [onFailed].
     */
    suspend fun select(
        item: EventProgramItem,
        position: Int,
        onDone: () -> Unit,
        onLimit: (Int) -> Unit,
        onPermissionMissing: () -> Unit,
        onError: (String) -> Unit,
        onFailed: (Int) -> Unit,
    )

    /** Whether an agenda (not the whole programme) is shown. */
    fun setSelected(selected: Boolean)

    /** Clears the programme's filter. */
    fun reset()
}

/*
 * Backs the meeting schedule screen. refreshMeetings loads the schedule through
 * MeetingScheduleUseCase between dates taken from the translations and publishes the result in
 * meetings, which getMeetingStats maps to filter-bar counts. Actions reload the list once they
 * finish: add and mark seen always do, join and leave only on success, and ratings through their
 * callback. Search instead re-filters the items already loaded. Empty or failed loads surface
 * through notifyEvent, and refused actions through the title and subtitle texts, rather than
 * through exceptions.
 */
package app.meeting2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.badge.Labels
import app.badge.endDate
import app.badge.startDate
import app.badge.subtitle
import app.badge.title
import androidx.lifecycle.map
import app.container.ContainerEntity
import eventprogram.EventProgramUseCase
import app.feedback.RatingUseCase
import app.meeting.MeetingRepository
import app.meeting.MeetingScheduleUseCase
import app.repository.ContainerRepository
import thing.ThingRepository
import translations.TranslationsRepository
import user.UserRepository
import datetime.TimeDateUseCase
import app.tracking.CdpTrackingActionUseCase
import at.intros.api.models.EventProgramItem
import at.intros.api.models.ScheduleItem
import at.intros.api.models.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MeetingScheduleViewModel @Inject constructor(
    translationsRepository: TranslationsRepository,
    private val userRepository: UserRepository,
    containerRepository: ContainerRepository,
    private val meetingScheduleUseCase: MeetingScheduleUseCase,
    private val thingRepository: ThingRepository,
    private val meetingRepository: MeetingRepository,
    private val eventProgramUseCase: EventProgramUseCase,
    private val ratingUseCase: RatingUseCase,
    private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
    val timeDateUseCase: TimeDateUseCase
) :
    ViewModel() {
    /**
     * The helpers below read these values once instead of observing them, so a value that has not
     * loaded yet is read as null.
     */
    private val containerLive = containerRepository.containerLive()
    private val translationsLive = translationsRepository.translationsLive()
    val userLive = userRepository.userLive()

    private val meetingsLive = MutableLiveData<List<ScheduleItem>>()
    /**
     * Read-only views, so only this class can change these values.
     */
    private val meetings: LiveData<List<ScheduleItem>> = meetingsLive

    private val notifyEventLive = MutableLiveData<Unit>()
    private val notifyEvent: LiveData<Unit> = notifyEventLive

    private val titleLive = MutableLiveData<String>()
    private val subtitleLive = MutableLiveData<String>()

    private val loadingLive = MutableLiveData<Boolean>()
    private val loadingDataLive: LiveData<Boolean> = loadingLive

    private val selectedMeetingUserLive = MutableLiveData<Pair<User, ScheduleItem>>()
    private val selectedMeetingUserDataLive: LiveData<Pair<User, ScheduleItem>> = selectedMeetingUserLive

    /**
     * Counts the items from the last load, not the possibly searched list held in meetings.
     */
    fun getMeetingCount(): Int = meetingScheduleUseCase.count()

    /**
     * refreshMeetings only launches its own coroutine, so tracking runs without waiting for the
     * reload to finish.
     */
    private fun trackMeetingAction(meetingId: String?) = viewModelScope.launch {
        refreshMeetings()
        if (meetingId != null) cdpTrackingActionUseCase.trackMeetingAction(
            meetingId
        )
    }

    private fun trackUserAction(userId: String?) = viewModelScope.launch {
        refreshMeetings()
        if (userId != null) cdpTrackingActionUseCase.trackUserAction(
            userId
        )
    }

    private fun onMeetingActionUnavailable() {
        val badgeInfo = translationsLive.value
        // Falls back to an empty string while translations are not loaded.
        subtitleLive.value = badgeInfo?.subtitle() ?: ""
    }

    private fun onMeetingAddedLimitReached() {
        val badgeInfo = translationsLive.value
        // Nothing in this class clears title or subtitle, so observers keep the last text that was
        // set.
        titleLive.value = badgeInfo?.title() ?: ""
    }

    private fun onMeetingListErrorOrEmpty() {
        // Setting the value again on each call makes observers fire every time, even though the
        // value is always Unit.
        this.notifyEventLive.value = Unit
    }
    private fun onMeetingsSuccess(list: List<ScheduleItem>) {
        // Setting value must happen on the main thread. The viewModelScope coroutines run on the
        // main dispatcher, which covers the callbacks invoked from them.
        meetingsLive.value = list
    }

    // Reloads the meetings, then updates the rating tracking state.
    private fun updateRatings(isMeetingRating: Boolean) = viewModelScope.launch {
        refreshMeetings()
        if (isMeetingRating) {
            // A meeting rating sets rating tracking to false; any other rating clears it instead.
            cdpTrackingActionUseCase.setRatingTracking(false)
        } else {
            cdpTrackingActionUseCase.clearRatingTracking()
        }
    }

    private fun postSelectedMeeting(meetingUser: Pair<User, ScheduleItem>) {
        selectedMeetingUserLive.value = meetingUser
    }

    /**
     * The loading flag is cleared once loadMeetings returns, whether it took the success or the
     * error path. Start and end dates are null until translations have loaded, and they are passed
     * on as null.
     */
    fun refreshMeetings() = viewModelScope.launch {
        loadingLive.value = true
        val badgeInfo = translationsLive.value
        val startDate = badgeInfo?.startDate()
        val badgeInfo2 = translationsLive.value
        val endDate = badgeInfo2?.endDate()
        meetingScheduleUseCase.loadMeetings(
            { list ->
                onMeetingsSuccess(list)
            }, {
                onMeetingListErrorOrEmpty()
            }, startDate, endDate
        )
        // Each call launches its own coroutine, so overlapping refreshes each set loading to true
        // and then false, and the first one to finish clears the flag.
        loadingLive.value = false
    }

    fun getEventProgramItem(id: String): EventProgramItem? =
        eventProgramUseCase.item(id)

    fun isUser(userId: String): Boolean {
        val userLive = userLive.value
        // The comparison ignores case, so ids that differ only in letter case count as the same
        // user.
        return userLive?.userId.toString().equals(userId, ignoreCase = true)
    }

    fun hasFeedback(meeting: ScheduleItem): Boolean {
        val userLive = userLive.value
        // Returns false while no user is loaded.
        if (userLive?.userId == null) return false
        val feedback = meeting.getFeedback(
            userLive.userId.toString()
        )
        // A value of -1 from getFeedback means this user has given no feedback on the meeting.
        return feedback != -1
    }

    fun isSeen(meeting: ScheduleItem): Boolean {
        val userLive = userLive.value
        return meeting.isSeen(
            userLive?.userId.toString()
        )
    }

    fun refreshProfile() = viewModelScope.launch {
        // The container id is null if the container has not loaded yet.
        userRepository.loadMeetingCount(getContainer().value?.id)
    }

    fun joinMeeting(meeting: ScheduleItem) = viewModelScope.launch {
        if (meeting.id != null) {
            // On success the list is reloaded and the action is tracked. On failure the subtitle
            // text is shown instead.
            meetingRepository.joinMeeting(
                meeting.id, {
                    trackMeetingAction(meeting.id)
                }, { onMeetingActionUnavailable() }
            )
        }
    }

    fun leaveMeeting(meeting: ScheduleItem) = viewModelScope.launch {
        if (meeting.id != null) {
            meetingRepository.leaveMeeting(
                meeting.id, {
                    trackMeetingAction(
                        meeting.id)
                }, { onMeetingActionUnavailable() }
            )
        }
    }

    fun addMeeting(meeting: ScheduleItem) = viewModelScope.launch {
        // Only the limit callback is passed; the list reloads afterwards, without tracking
        // anything.
        if (meeting.id != null) meetingRepository.addMeeting(
            meeting.id, {
                onMeetingAddedLimitReached()
            })
        // The reload runs whether or not addMeeting reported the limit.
        refreshMeetings()
    }

    fun markSeen(meeting: ScheduleItem) = viewModelScope.launch {
        // markSeen takes no callbacks, so the reload follows whatever its outcome.
        if (meeting.id != null) meetingRepository.markSeen(meeting.id)
        refreshMeetings()
    }

    /**
     * Only the search text is cleared. meetings keeps the filtered list until the next refresh or
     * search.
     */
    fun reset() = meetingScheduleUseCase.reset()

    fun loadOtherParty(meeting: ScheduleItem) = viewModelScope.launch {
        // The id must be numeric, because toLong throws on any other text. Lookup errors are
        // ignored. A null result posts nothing, so the previous selection stays.
        val otherPartyId = meeting.otherPartyId ?: return@launch
        val person = thingRepository.loadUser(
            otherPartyId.toLong()
        ) { _, _ -> }
        if (person != null) {
            postSelectedMeeting(
                Pair(person, meeting)
            )
        }
    }

    fun searchMeetings(text: String) {
        // Search results replace the current list the same way a full load does.
        meetingScheduleUseCase.search(text) { onMeetingsSuccess(it) }
    }

    fun ratePositive(id: String, isMeetingRating: Boolean) = viewModelScope.launch {
        // updateRatings, and with it the reload, runs only when RatingUseCase invokes the
        // callback. The same holds for the two methods below.
        ratingUseCase.submitGoodRating(id, isMeetingRating) { updateRatings(isMeetingRating) }
    }

    fun rateNeutral(id: String, isMeetingRating: Boolean) = viewModelScope.launch {
        ratingUseCase.submitDidntHappenRating(id, isMeetingRating) { updateRatings(isMeetingRating) }
    }

    fun rateNegative(id: String, isMeetingRating: Boolean) = viewModelScope.launch {
        ratingUseCase.submitBadRating(id, isMeetingRating) { updateRatings(isMeetingRating) }
    }

    fun getNotifyEvent(): LiveData<Unit> = notifyEvent

    fun getMeetings(): LiveData<List<ScheduleItem>> = meetings

    fun getSubtitleLive(): LiveData<String> = subtitleLive

    fun getTitleLive(): LiveData<String> = titleLive

    fun getLoadingLive(): LiveData<Boolean> = loadingDataLive

    fun getTranslations(): LiveData<Labels> = translationsLive

    fun getSelectedMeetingUser(): LiveData<Pair<User, ScheduleItem>> = selectedMeetingUserDataLive

    fun getContainer(): LiveData<ContainerEntity> = containerLive
    /** The loaded schedule's counts for the filter bar: all, pending, accepted, declined, and recommended ones not yet seen. */
    fun getMeetingStats(): LiveData<badges.MeetingCounts> = meetings.map { list ->
        fun count(status: String) = list.count { it.isMeeting && it.status == status }
        // The counts are recomputed on every change to meetings, search results included. Example:
        // a pending meeting, an accepted meeting, a pending item that is not a meeting and an
        // unseen recommendation give total 4, pending 1, accepted 1, declined 0 and unread 1.
        badges.MeetingCounts(
            total = list.size,
            pending = count("pending"),
            accepted = count("accepted"),
            declined = count("declined"),
            unread = list.count { it.isRecommended && !isSeen(it) },
        )
    }
}

/*
 * Drives the screen that requests or reschedules a meeting. The chosen date, timeslot and
 * location, with their list positions, are written to and read from MeetingRequestRepository, so
 * the screen's selection state is whatever that repository holds. observeAvailableDates fetches
 * the dates and preselects a date and its first timeslot. The outcomes of createMeeting and
 * rescheduleMeeting come back through callbacks: failures post a translated text to meetingDetail,
 * and successes post refresh and then track the action.
 */
package app.meeting2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import at.intros.api.models.Location
import at.intros.api.models.Timeslot
import at.intros.api.models.meeting.MeetingDate
import app.repository.ContainerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import app.feed.getMeetingId
import datetime.TimeDateUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.meeting.MeetingRequestRepository
import thing.ThingRepository
import app.tracking.CdpTrackingActionUseCase
import translations.TranslationsRepository
import user.UserRepository

@HiltViewModel
class CreateMeetingViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    userRepository: UserRepository,
    private val thingRepository: ThingRepository,
    private val meetingRequestRepository: MeetingRequestRepository,
    private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
    private val timeDateUseCase: TimeDateUseCase,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    /**
     * postValue is used because writers run on Dispatchers.IO or from repository callbacks, not
     * only on the main thread.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _refresh = MutableLiveData<Unit>()
    /**
     * refresh carries no data; each posted Unit is the signal that a create or reschedule
     * succeeded.
     */
    val refresh: LiveData<Unit> = _refresh

    /**
     * The failure callbacks read their texts from this value, which is null until the translations
     * have loaded.
     */
    val meetingBadge = translationsRepository.getTranslations()
    val containerState = containerRepository.getContainerState()
    val userState = userRepository.getUserState()

    /** The user state as the screen observes it, so that its value (the user's event) is there when a request is sent. */
    val appointmentFlow get() = userState

    /**
     * This getter asks the repository again on every access, so it never holds a cached copy.
     */
    val dateList: ArrayList<MeetingDate> get() = meetingRequestRepository.getDates()
    val dateState = meetingRequestRepository.getDateState()
    val timeslotState = meetingRequestRepository.getTimeslotState()
    val locationState = meetingRequestRepository.getLocationState()

    private val _meetingDetail = MutableLiveData<String?>()
    val meetingDetail: LiveData<String?> = _meetingDetail

    /**
     * A null container state counts as not confirmed. observeAvailableDates and formatDate repeat
     * this same check rather than reading this property.
     */
    val isConfirmed: Boolean get() {
        return containerState.value?.isConfirmed() == true
    }

    fun isDateSelected(index: Int): Boolean {
        return meetingRequestRepository.isDateSelected(index)
    }

    fun isLocationSelected(index: Int): Boolean {
        return meetingRequestRepository.isLocationSelected(index)
    }

    fun isTimeslotSelected(index: Int): Boolean {
        return meetingRequestRepository.isTimeslotSelected(index)
    }

    val timeZone: String get() = timeDateUseCase.getTimeZone()

    // Loads the dates and preselects the stored date index (or the first) and the first timeslot of that date
    fun observeAvailableDates(userId: Long?, meetingId: Int?) = liveData(Dispatchers.IO) {
        _loading.postValue(true)
        // A missing container state counts as unconfirmed.
        val isConfirmed = containerState.value?.isConfirmed() == true
        val timeZoneId = timeDateUseCase.getTimeZoneFor(isConfirmed)
        // The zone id depends on the confirmation state, so the dates are fetched for the zone
        // that matches it.
        val dates = meetingRequestRepository.fetchAvailableDates(userId, meetingId, timeZoneId)
        // -1 means no index was stored
        val dateIndex = meetingRequestRepository.getSelectedDateIndex().takeIf { it != -1 }
            ?: dates.takeIf { it.isNotEmpty() }?.indices?.first()
        // Example: with a stored index of -1, no stored date and three fetched dates, i is 0 and
        // dates[0] is selected. With a stored index and a stored date, the stored date is kept.
        // With no stored index and an empty list, the list is only emitted and nothing is
        // selected.
        dateIndex?.let { i ->
            val selectedDate = meetingRequestRepository.getSelectedDate() ?: dates[i]
            // The date is stored before the list is emitted, so observers of the list already see
            // it selected. The timeslot is picked only after the emit.
            selectDate(selectedDate, i)
            emit(dates)
            selectDefaultTimeslot(selectedDate)
        } ?: emit(dates)
        _loading.postValue(false)
    }

    // Selects the first timeslot of the given date, if it has any
    private fun selectDefaultTimeslot(selectedDate: MeetingDate) {
        selectedDate.timeslots?.takeIf { it.isNotEmpty() }?.let { timeslots ->
            val timeslotIndex = timeslots.indices.first()
            val selectedTimeslot = timeslots[timeslotIndex]
            selectTimeslot(selectedTimeslot, timeslotIndex)
        }
    }

    fun observeLimitInfo() = liveData(Dispatchers.IO) {
        // An empty error callback is passed, so the screen receives only what
        // getOwnMeetingLimitInfo returns.
        emit(thingRepository.getOwnMeetingLimitInfo {})
    }

    fun selectDate(meetingDate: MeetingDate?, index: Int?) {
        // The date and its index are always stored together; observeAvailableDates later reads
        // them back through getSelectedDate and getSelectedDateIndex.
        meetingRequestRepository.storeSelectedDate(meetingDate)
        meetingRequestRepository.storeSelectedDateIndex(index)
    }

    fun selectLocation(location: Location?, index: Int?) {
        meetingRequestRepository.storeLocation(location)
        meetingRequestRepository.storeLocationIndex(index)
    }

    /**
     * The index may be left null when the caller has no position for the timeslot.
     */
    fun selectTimeslot(timeslot: Timeslot?, index: Int? = null) {
        meetingRequestRepository.storeTimeslot(timeslot)
        // A null index is stored as it is, which is what resetSelection does when it replaces the
        // timeslot.
        meetingRequestRepository.storeTimeslotIndex(index)
    }

    // Formatting depends on whether the container is confirmed
    fun formatDate(meetingDate: MeetingDate): String {
        val isConfirmed = containerState.value?.isConfirmed() == true
        return timeDateUseCase.formatDate(meetingDate, isConfirmed)
    }

    fun formatTimeslot(timeSlot: Timeslot): String {
        return timeDateUseCase.formatTimeslot(timeSlot)
    }

    /**
     * loading is set before the repository call and reset after it returns, whichever callback was
     * invoked. Failures only post meetingDetail, while a success posts refresh from its own
     * coroutine.
     */
    fun createMeeting(userId: Long?, message: String) = viewModelScope.launch {
        _loading.postValue(true)
        // The meeting id is null while the user state holds no value yet.
        meetingRequestRepository.createMeeting(
            userState.value?.getMeetingId(),
            userId,
            message,
            ::onCreateMeetingSuccess,
            ::onFailure,
            ::onPendingMeetingsLimit,
            ::onNetworkError,
        )
        _loading.postValue(false)
    }

    /**
     * The argument order differs from createMeeting. The meeting id comes before the event id
     * here.
     */
    fun rescheduleMeeting(meetingId: Int?, userId: Long?, message: String) = viewModelScope.launch {
        // A reschedule failure posts the fourth detail through onRescheduleFailure. No
        // pending-limit callback is passed here, unlike createMeeting.
        _loading.postValue(true)
        meetingRequestRepository.rescheduleMeeting(
            meetingId,
            userState.value?.getMeetingId(),
            userId,
            message,
            ::onRescheduleMeetingSuccess,
            ::onRescheduleFailure,
            ::onNetworkError,
        )
        _loading.postValue(false)
    }

    /**
     * Each failure kind posts its own translated detail. The detail is null if translations have
     * not loaded.
     */
    private fun onFailure() {
        _meetingDetail.postValue(meetingBadge.value?.firstDetail())
    }

    private fun onNetworkError() {
        _meetingDetail.postValue(meetingBadge.value?.secondDetail())
    }

    private fun onPendingMeetingsLimit() {
        _meetingDetail.postValue(meetingBadge.value?.thirdDetail())
    }

    private fun onRescheduleFailure() {
        _meetingDetail.postValue(meetingBadge.value?.fourthDetail())
    }

    // Triggers a refresh and tracks the created meeting
    private fun onCreateMeetingSuccess(zoneId: String) = viewModelScope.launch {
        // The refresh is posted before tracking, so observers are not held back by the tracking
        // call.
        _refresh.postValue(Unit)
        cdpTrackingActionUseCase.trackCreateMeeting(zoneId)
    }

    // Triggers a refresh and tracks the rescheduled meeting
    private fun onRescheduleMeetingSuccess(zoneId: String) = viewModelScope.launch {
        _refresh.postValue(Unit)
        cdpTrackingActionUseCase.trackRescheduleMeeting(zoneId)
    }

    /** After a date is chosen: the chosen time becomes [timeslot] unless it is one of the new date's times. */
    fun resetSelection(timeslot: Timeslot?) {
        // The timeslot check uses equality. Example: if the stored 10:00 slot is not among the new
        // date's timeslots, the timeslot becomes [timeslot] with a null index; if 10:00 is among
        // them, nothing changes. A null dateState gives an empty list, so the stored timeslot is
        // always replaced.
        if (timeslotState.value !in dateState.value?.timeslots.orEmpty()) selectTimeslot(timeslot)
    }
}

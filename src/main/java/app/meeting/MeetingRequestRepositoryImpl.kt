/*
 * Holds one request flow's state. The fetched dates live in a list that getDates hands out by
 * reference, the chosen values live in LiveData, and the chosen positions are plain ints with -1
 * for none. fetchAvailableDates refills the list and keeps a date choice only while it still
 * matches. The sends read the chosen timeslot and location from the LiveData.
 */
package app.meeting

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import at.intros.api.NetworkResponse
import at.intros.api.models.Location
import at.intros.api.models.Timeslot
import at.intros.api.models.meeting.MeetingDate
import java.net.HttpURLConnection

class MeetingRequestRepositoryImpl(
    private val meetingRepository: MeetingRepository,
) : MeetingRequestRepository {

    /**
     * Cleared and refilled in place, so a caller holding getDates' list sees each new fetch.
     */
    private val dates = ArrayList<MeetingDate>()
    private val date = MutableLiveData<MeetingDate?>()
    private val timeslot = MutableLiveData<Timeslot?>()
    private val location = MutableLiveData<Location?>()
    private var dateIndex = -1
    private var timeslotIndex = -1
    private var locationIndex = -1

    /** Sets at once on the main thread, else posts (the dates are fetched on a worker). */
    private fun <T> MutableLiveData<T>.update(value: T) =
        if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)

    override fun getDates() = dates
    override fun getDateState(): LiveData<MeetingDate?> = date
    override fun getTimeslotState(): LiveData<Timeslot?> = timeslot
    override fun getLocationState(): LiveData<Location?> = location

    override fun isDateSelected(index: Int) = index == dateIndex
    override fun isTimeslotSelected(index: Int) = index == timeslotIndex
    override fun isLocationSelected(index: Int) = index == locationIndex

    override suspend fun fetchAvailableDates(userId: Long?, meetingId: Int?, timeZone: String): List<MeetingDate> {
        // With no user id, no request is made and there are no dates.
        val fetched = userId?.let { meetingRepository.loadMeetingDates(it, meetingId, timeZone) }.orEmpty()
        dates.clear()
        dates.addAll(fetched)
        // A choice from an earlier request that this one does not offer is dropped.
        if (dateIndex !in fetched.indices || fetched[dateIndex] != date.value) {
            // With dateIndex 2 and only two dates fetched, 2 lies outside 0..1 and the choice is
            // cleared. With no choice (-1), an already empty choice is cleared again.
            storeSelectedDate(null)
            storeSelectedDateIndex(null)
        }
        return fetched
    }

    override fun getSelectedDateIndex() = dateIndex
    override fun getSelectedDate() = dates.getOrNull(dateIndex)

    /**
     * From a worker thread the value is posted and lands on the main thread later, so reading date
     * right afterwards may still give the old value.
     */
    override fun storeSelectedDate(date: MeetingDate?) = this.date.update(date)
    override fun storeSelectedDateIndex(index: Int?) {
        // A null index stores -1, which no list index matches.
        dateIndex = index ?: -1
    }

    override fun storeTimeslot(timeslot: Timeslot?) = this.timeslot.update(timeslot)
    override fun storeTimeslotIndex(index: Int?) {
        timeslotIndex = index ?: -1
    }

    override fun storeLocation(location: Location?) = this.location.update(location)
    override fun storeLocationIndex(index: Int?) {
        locationIndex = index ?: -1
    }

    /**
     * An HTTP 402 answer is reported as the pending-requests limit. Any other refusal is a plain
     * failure.
     */
    override suspend fun createMeeting(
        containerId: Long?, userId: Long?, message: String, onSuccess: (String) -> Unit,
        onFailure: () -> Unit, onPendingLimit: () -> Unit, onNetworkError: () -> Unit,
    ) = when (val response = send(null, userId, message)) {
        is NetworkResponse.Success -> onSuccess(response.data.orEmpty())
        is NetworkResponse.Error.HttpError -> if (response.statusCode == HttpURLConnection.HTTP_PAYMENT_REQUIRED) onPendingLimit() else onFailure()
        is NetworkResponse.Error.Other -> onNetworkError()
    }

    /**
     * Unlike creating, here every HTTP refusal is a plain failure.
     */
    override suspend fun rescheduleMeeting(
        meetingId: Int?, containerId: Long?, userId: Long?, message: String, onSuccess: (String) -> Unit,
        onFailure: () -> Unit, onNetworkError: () -> Unit,
    ) = when (val response = send(meetingId, userId, message)) {
        is NetworkResponse.Success -> onSuccess(response.data.orEmpty())
        is NetworkResponse.Error.HttpError -> onFailure()
        is NetworkResponse.Error.Other -> onNetworkError()
    }

    /**
     * A missing user, timeslot or location is sent as 0, 0 or an empty name. The timeslot and
     * location are read from the LiveData's current values.
     */
    private suspend fun send(meetingId: Int?, userId: Long?, message: String): NetworkResponse<String> =
        meetingRepository.requestMeeting(meetingId, userId ?: 0, timeslot.value?.timeStart ?: 0, location.value?.locationName.orEmpty(), message)
}

/*
 * Loads the current user's meetings from the repositories, picks one by id, fills in whether the
 * user organizes it and reports the result through callbacks. It also builds the attendee
 * breakdown for the screen, filters and sorts active meetings, deletes meetings and works out a
 * new displayed status. loadMeetingAndNotify stores the meeting it loads in currentMeeting.
 * removeMeeting and the fallback status branches read that cached meeting, so they depend on
 * loadMeetingAndNotify having run first.
 */
package app.meeting

import app.network.NetworkStatus
import thing.ThingRepository
import user.UserRepository
import at.intros.api.models.Attendee
import at.intros.api.models.Relation
import at.intros.api.models.User
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.meeting.MeetingStatus
import at.intros.api.models.meeting.MeetingSupplierData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only loadActiveMeetings switches to ioCoroutineContext; the other suspend methods run in the
 * caller's coroutine context.
 */
class MeetingManager(
    private val userRepository: UserRepository,
    private val meetingRepository: MeetingRepository,
    private val thingRepository: ThingRepository,
    private val ioCoroutineContext: CoroutineContext = Dispatchers.IO
) : MeetingThingUseCase {

    /**
     * Set only by loadMeetingAndNotify and null until then; while it is null, removeMeeting
     * deletes nothing and the fallback status branches return pending.
     */
    private var currentMeeting: Meeting? = null

    // region Private helpers

    private suspend fun findMeetingById(id: Int): Meeting? {
        // A missing user id record, thing id or user id makes the lookup return null, which the
        // caller reports as not found.
        val userIds = userRepository.currentUserIds() ?: return null
        val thingId = userIds.thingId ?: return null
        if (userIds.userId == null) return null
        // The empty error callback discards load errors, and a null list gives a null result.
        val meetings = meetingRepository.loadMeetings(thingId) { }
        // The user's own status is stamped on every loaded meeting, even though only one is
        // returned.
        meetings?.forEach { meeting ->
            meeting.setMyUserMeetingStatus(meeting.myUserMeetingStatus(thingId))
        }
        // If ids repeat, the first matching meeting wins.
        return meetings?.find { meeting -> meeting.getMeetingId() == id }
    }

    /**
     * Picks the meeting's recipient by following the organizer's first relationship to its first
     * relation's target thing id, then matching that id among the attendees. If there is no
     * organizer id, no usable relation or no matching attendee, it falls back to a null recipient,
     * the first attendee, and the attendees other than the current user's thing.
     */
    private suspend fun supplyMeetingData(meeting: Meeting, onSupplyData: (MeetingSupplierData) -> Unit) {
        val organizerId = meeting.getOrganizerId()?.toLong()
        if (organizerId == null) {
            onSupplyData(MeetingSupplierData(
                meeting.isWorkshop(),
                null,
                meeting.getAttendees()?.firstOrNull(),
                meeting.getAttendees()?.filter { attendee -> attendee.getThingId() != userRepository.currentUserIds()?.thingId.toString()} ?: listOf()
            ))
            return
        }
        // The empty status callback means a failed load just yields null, which then takes the
        // no-relation fallback.
        val user = thingRepository.loadUser(organizerId) { _, _ -> }
        // Only the first relationship and its first relation are examined; an empty list at either
        // level gives null.
        val relation: Relation? = user?.relationships
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.relations
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)
        if (relation == null) {
            onSupplyData(MeetingSupplierData(
                meeting.isWorkshop(),
                null,
                meeting.getAttendees()?.firstOrNull(),
                meeting.getAttendees()?.filter { attendee -> attendee.getThingId() != userRepository.currentUserIds()?.thingId.toString()} ?: listOf()
            ))
            return
        }
        val userThing = relation.getToThingId()
        // Matching is by string, so a target thing id of 42 matches an attendee whose thingId is
        // "42".
        val meetingRecipient = meeting.getAttendees()?.takeIf { it.isNotEmpty() }?.find { attendees ->
            attendees.thingId == userThing.toString()
        }
        // The first attendee by index fills the organizer slot here.
        if (meetingRecipient != null) {
            // the recipient and the organizer are left out of the remaining attendees
            onSupplyData(MeetingSupplierData(
                meeting.isWorkshop(),
                meetingRecipient,
                meeting.getAttendees()?.get(0),
                meeting.getAttendees()?.filter { attendee -> attendee.getThingId() != meetingRecipient.getThingId() && attendee.getThingId() != meeting.getOrganizerId().toString()} ?: listOf()
            ))
        } else {
            onSupplyData(MeetingSupplierData(
                meeting.isWorkshop(),
                null,
                meeting.getAttendees()?.firstOrNull(),
                meeting.getAttendees()?.filter { attendee -> attendee.getThingId() != userRepository.currentUserIds()?.thingId.toString()} ?: listOf()
            ))
        }
    }

    /**
     * The end time is compared, not the start, so a meeting still in progress counts as future;
     * one that ended a millisecond ago does not.
     */
    private fun isMeetingInFuture(meeting: Meeting): Boolean =
        meeting.getDateEndMillis() > System.currentTimeMillis()

    /**
     * Only attendees whose thing id string equals thingId get the new status, rebuilt field by
     * field in constructor order. All other attendees are kept as they are, and a null list gives
     * an empty list.
     */
    private fun replaceAttendeeStatus(
        attendees: List<Attendee>?,
        thingId: Long,
        newStatus: MeetingStatus
    ): List<Attendee> = attendees?.map { attendee ->
        if (attendee.getThingId() == thingId.toString()) {
            Attendee(
                attendee.getThingId(),
                attendee.getName(),
                attendee.getPictureUrl(),
                attendee.getCompanyName(),
                attendee.getHeadline(),
                newStatus.value,
                attendee.getTypeId(),
                attendee.getDateSeen(),
                attendee.getFeedback(),
                attendee.getExtendedFeedback(),
                attendee.getExtendedFeedbackId(),
                attendee.getSeen()
            )
        } else attendee
    } ?: emptyList()

    // Resolve status – joint when meeting with multiple attendee
    private fun resolveMeetingStatus(
        meetingStatus: MeetingStatus,
        attendeeAgreement: String?,
        isJoint: Boolean,
        isOrganizer: Boolean
    ): String = if (isJoint)
        /**
         * Multi-attendee meetings also weigh the user's own agreement; single ones ignore it.
         */
        resolveStatusForMultipleAttendees(meetingStatus, attendeeAgreement, isOrganizer)
    else
        resolveStatusForSingleAttendee(meetingStatus, isOrganizer)

    /**
     * Branch order matters. The first branch makes an accepted or pending meeting read as declined
     * when the user's own agreement is declined, before the accepted branch can claim it. So
     * ACCEPTED plus DECLINED gives DECLINED, but CONFIRMED plus DECLINED falls through to
     * ACCEPTED. The meeting status is compared ignoring case, while the agreement is compared
     * exactly.
     */
    private fun resolveStatusForMultipleAttendees(
        meetingStatus: MeetingStatus,
        attendeeAgreement: String?,
        isOrganizer: Boolean
    ): String = when {
        (meetingStatus.value.equals(MeetingStatus.MEETING_ACCEPTED.value, ignoreCase = true) ||
                meetingStatus.value.equals(MeetingStatus.MEETING_PENDING.value, ignoreCase = true)) &&
                attendeeAgreement == MeetingStatus.MEETING_DECLINED.value ->
            MeetingStatus.MEETING_DECLINED.value

        meetingStatus.value.equals(MeetingStatus.MEETING_CONFIRMED.value, ignoreCase = true) ||
                meetingStatus.value.equals(MeetingStatus.MEETING_ACCEPTED.value, ignoreCase = true) ->
            if (attendeeAgreement == MeetingStatus.MEETING_PENDING.value)
                // ACCEPTED with a pending agreement from the user shows as PENDING.
                MeetingStatus.MEETING_PENDING.value
            else
                MeetingStatus.MEETING_ACCEPTED.value

        meetingStatus.value.equals(MeetingStatus.MEETING_DECLINED.value, ignoreCase = true) ->
            MeetingStatus.MEETING_DECLINED.value

        // Organizers see AWAITING_RESPONSE and everyone else sees PENDING, whichever of the two
        // statuses came in.
        meetingStatus.value.equals(MeetingStatus.MEETING_PENDING.value, ignoreCase = true) ||
                meetingStatus.value.equals(MeetingStatus.AWAITING_RESPONSE.value, ignoreCase = true) ->
            if (isOrganizer) MeetingStatus.AWAITING_RESPONSE.value else MeetingStatus.MEETING_PENDING.value

        else -> {
            // Unrecognised statuses depend on the cached currentMeeting, not the meeting being
            // updated: ENDED if that cached meeting is past, otherwise PENDING.
            currentMeeting?.takeIf { it.isInPast() }
                ?.let { MeetingStatus.MEETING_ENDED.value }
                ?: MeetingStatus.MEETING_PENDING.value
        }
    }

    /**
     * CONFIRMED collapses to ACCEPTED; the remaining branches mirror the multi-attendee rules
     * without the agreement check.
     */
    private fun resolveStatusForSingleAttendee(
        meetingStatus: MeetingStatus,
        isOrganizer: Boolean
    ): String = when {
        meetingStatus.value.equals(MeetingStatus.MEETING_CONFIRMED.value, ignoreCase = true) ||
                meetingStatus.value.equals(MeetingStatus.MEETING_ACCEPTED.value, ignoreCase = true) ->
            MeetingStatus.MEETING_ACCEPTED.value

        meetingStatus.value.equals(MeetingStatus.MEETING_DECLINED.value, ignoreCase = true) ->
            MeetingStatus.MEETING_DECLINED.value

        meetingStatus.value.equals(MeetingStatus.MEETING_PENDING.value, ignoreCase = true) ||
                meetingStatus.value.equals(MeetingStatus.AWAITING_RESPONSE.value, ignoreCase = true) ->
            if (isOrganizer) MeetingStatus.AWAITING_RESPONSE.value else MeetingStatus.MEETING_PENDING.value

        else -> {
            currentMeeting?.takeIf { it.isInPast() }
                ?.let { MeetingStatus.MEETING_ENDED.value }
                ?: MeetingStatus.MEETING_PENDING.value
        }
    }

    /**
     * Every field is copied; only a null organizer flag is derived. An organizer id of 7 with a
     * user thing id of 7 gives 1. A null user thing id gives 0, and a missing organizer id
     * compares as -1 and gives 0.
     */
    private fun copyMeetingWithOrganizer(meeting: Meeting, userThingId: Long?): Meeting =
        with(meeting) {
            Meeting(
                getMeetingId(),
                getLocation(),
                getExternalLocationId(),
                getOrganizerId(),
                getDateStart(),
                getDateEnd(),
                getTimezone(),
                getStatus(),
                getMessage(),
                getType(),
                getLockStatus(),
                getAttendees(),
                getRequestorId(),
                getRequestor(),
                getRecipientId(),
                getRecipient(),
                getNeedReschedule(),
                isOrganizerInt() ?: (userThingId != null && (getOrganizerId()?.toLong() ?: -1L) == userThingId).let{if (it) 1 else 0},
                isArrangedInt(),
                getMyUserMeetingStatus()
            )
        }

    // endregion

    // region MeetingThingUseCase – public API

    override suspend fun loadMeetingAndNotify(
        meetingId: String?,
        onMeetingLoaded: (Meeting) -> Unit,
        onNotFound: () -> Unit,
        onRecipientStatus: (User, Boolean) -> Unit,
        onFallback: () -> Unit,
        onSupplyData: (MeetingSupplierData) -> Unit,
    ) {
        // A null id ends the load through onNotFound without touching the repositories.
        if (meetingId == null) {
            onNotFound()
            return
        }

        // A non-numeric id string makes toInt throw.
        val meeting = findMeetingById(meetingId.toInt())
        if (meeting == null) {
            onNotFound()
            return
        }

        val userIds = userRepository.currentUserIds()
        val userThingId = userIds?.thingId
        // The meeting is cached before any callback runs, so code called from these callbacks
        // already sees currentMeeting.
        val enrichedMeeting = copyMeetingWithOrganizer(meeting, userThingId)
        currentMeeting = enrichedMeeting

        onMeetingLoaded(enrichedMeeting)

        // Workshops load the recipient, mapping load errors to onFallback and ignoring network
        // errors; other meeting types get onFallback directly.
        if (enrichedMeeting.isWorkshop()) {
            notifyRecipientStatus(
                meeting = enrichedMeeting,
                onRecipientStatus = onRecipientStatus,
                onError = onFallback,
                onNetworkError = {  }
            )
        } else {
            onFallback()
        }

        // Runs for both meeting kinds, after the recipient lookup has finished.
        supplyMeetingData(enrichedMeeting, onSupplyData)
    }

    override suspend fun notifyRecipientStatus(
        meeting: Meeting,
        onRecipientStatus: (User, Boolean) -> Unit,
        onError: () -> Unit,
        onNetworkError: () -> Unit
    ) {
        val userIds = userRepository.currentUserIds()
        val currentUserThing = userIds?.thingId
        // try to get user by recipient first
        val id = meeting.getRecipientId()?.takeIf { currentUserThing == meeting.getRequestorId()?.toLong() } ?: meeting.getRequestorId() ?: return
        val thingId = id.toLong()
        val recipient = thingRepository.loadUser(thingId) { status, _ ->
            when (status) {
                // Any other status is ignored.
                NetworkStatus.ERROR -> onError()
                NetworkStatus.ERROR_NETWORK -> onNetworkError()
                else -> {}
            }
        }
        // A null user triggers no success callback.
        recipient?.let { onRecipientStatus(it, meeting.isWorkshop()) }
    }

    override suspend fun loadActiveMeetings(
        thingId: Long,
        onLoaded: (List<Meeting>) -> Unit,
        onError: (String) -> Unit
    ) {
        // Callbacks here are invoked inside the io context, not the caller's.
        withContext(ioCoroutineContext) {
            val meetings = meetingRepository.loadMeetings(thingId, onError)
            meetings?.forEach { meeting ->
                meeting.setMyUserMeetingStatus(meeting.myUserMeetingStatus(thingId))
            }

            // Declined meetings are dropped. An accepted meeting stays even after it ended, while
            // a pending one is kept only until its end time passes.
            val activeMeetings = buildList {
                addAll(meetings?.filter { meeting ->
                    !meeting.isDeclined() && (meeting.isAccepted() || isMeetingInFuture(meeting))
                } ?: emptyList())
            }

            // An empty result is handed on as it is; a missing current thing id calls no onLoaded.
            if (activeMeetings.isEmpty()) return@withContext onLoaded(activeMeetings)

            val currentThingId = userRepository.currentUserIds()?.thingId
            if (currentThingId != null) {
                // The current thing id is read again here, not taken from the thingId argument.
                onLoaded(activeMeetings.sortedWith(MeetingComparator(currentThingId)))
            }
        }
    }

    override suspend fun removeMeeting(
        meetingId: Int?,
        onError: () -> Unit,
        onNetworkError: () -> Unit
    ) {
        // A null id returns at once with no callback.
        val meetingIdStr = meetingId?.toString() ?: return
        // Deletion happens only when the id matches the cached meeting; any other id is ignored
        // silently, without calling onError.
        if (meetingId == currentMeeting?.getMeetingId()) {
            meetingRepository.removeMeeting(meetingIdStr, onError, onNetworkError)
        }
    }

    /**
     * Builds a new Meeting and leaves the input unchanged. With three or more attendees the
     * meeting counts as joint. The resolved status goes into the status field, while the raw
     * requested status replaces the user's own status and the matching attendee's status. The
     * previous own status is read as the agreement before it is overwritten.
     */
    override fun updateMeetingStatus(
        thingId: Long,
        meeting: Meeting,
        meetingStatus: MeetingStatus
    ): Meeting {
        val attendees = meeting.getAttendees()
        val isJoint = attendees?.size?.let { it > 2 } ?: false
        val resolvedMeetingStatus = resolveMeetingStatus(
            meetingStatus = meetingStatus,
            attendeeAgreement = meeting.getMyUserMeetingStatus(),
            isJoint = isJoint, // true if the meeting has more than two attendees
            isOrganizer = meeting.isOrganizerInt() == 1
        )
        val attendeesUpdated = replaceAttendeeStatus(meeting.getAttendees(), thingId, meetingStatus)

        return Meeting(
            meeting.getMeetingId(),
            meeting.getLocation(),
            meeting.getExternalLocationId(),
            meeting.getOrganizerId(),
            meeting.getDateStart(),
            meeting.getDateEnd(),
            meeting.getTimezone(),
            resolvedMeetingStatus,
            meeting.getMessage(),
            meeting.getType(),
            meeting.getLockStatus(),
            attendeesUpdated,
            meeting.getRequestorId(),
            meeting.getRequestor(),
            meeting.getRecipientId(),
            meeting.getRecipient(),
            meeting.getNeedReschedule(),
            meeting.isOrganizerInt(),
            meeting.isArrangedInt(),
            meetingStatus.value
        )
    }

    // endregion
}

/*
 * Holds one meeting as the backend's JSON gives it, each field mapped from its snake_case key by
 * its Gson name, and answers questions about it from those fields alone. Status checks compare the
 * status text with MeetingStatus values, ignoring letter case. Time checks turn the end time from
 * seconds into milliseconds before comparing it with the device clock. The per-person lookups
 * (answer, rating, picked options, other parties' types) all walk the attendees list and match on
 * the attendee's id as text, and none of them fail when that list is null. The only state that
 * changes after construction is myUserMeetingStatus, through its setter.
 */
package at.intros.api.models.meeting;

import at.intros.api.models.Attendee;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A meeting between things (people) of an event. Dates are epoch seconds; ids of things are text.
 * myUserMeetingStatus is the signed-in user's own answer, filled in by the app.
 */
public class Meeting {
    /**
     * Compared with type ignoring case in isWorkshop, so "Workshop" counts too.
     */
    private static final String TYPE_WORKSHOP = "workshop";

    @SerializedName("meeting_id") private Integer meetingId;
    @SerializedName("location") private String location;
    @SerializedName("external_location_id") private String externalLocationId;
    @SerializedName("organizer_id") private String organizerId;
    @SerializedName("date_start") private Long dateStart;
    @SerializedName("date_end") private Long dateEnd;
    @SerializedName("timezone") private String timezone;
    @SerializedName("status") private String status;
    @SerializedName("message") private String message;
    @SerializedName("type") private String type;
    @SerializedName("lock_status") private Integer lockStatus;
    @SerializedName("attendees") private List<Attendee> attendees;
    @SerializedName("requestor_id") private String requestorId;
    @SerializedName("requestor") private String requestor;
    @SerializedName("recipient_id") private String recipientId;
    @SerializedName("recipient") private String recipient;
    @SerializedName("need_reschedule") private Integer needReschedule;
    @SerializedName("is_organizer") private Integer isOrganizerInt;
    @SerializedName("is_arranged") private Integer isArrangedInt;
    /**
     * Has no SerializedName. Only the constructor and setMyUserMeetingStatus set it;
     * myUserMeetingStatus(long) works out an answer from the attendees without storing it here.
     */
    private String myUserMeetingStatus;

    /**
     * Stores every argument as given, with no checks. The attendees list is kept by reference, so
     * later changes to that list show through the lookups below.
     */
    public Meeting(Integer meetingId, String location, String externalLocationId, String organizerId, Long dateStart,
                   Long dateEnd, String timezone, String status, String message, String type, Integer lockStatus,
                   List<Attendee> attendees, String requestorId, String requestor, String recipientId, String recipient,
                   Integer needReschedule, Integer isOrganizerInt, Integer isArrangedInt, String myUserMeetingStatus) {
        this.meetingId = meetingId;
        this.location = location;
        this.externalLocationId = externalLocationId;
        this.organizerId = organizerId;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.timezone = timezone;
        this.status = status;
        this.message = message;
        this.type = type;
        this.lockStatus = lockStatus;
        this.attendees = attendees;
        this.requestorId = requestorId;
        this.requestor = requestor;
        this.recipientId = recipientId;
        this.recipient = recipient;
        this.needReschedule = needReschedule;
        this.isOrganizerInt = isOrganizerInt;
        this.isArrangedInt = isArrangedInt;
        this.myUserMeetingStatus = myUserMeetingStatus;
    }

    public Integer getMeetingId() { return meetingId; }
    public String getLocation() { return location; }
    public String getExternalLocationId() { return externalLocationId; }
    public String getOrganizerId() { return organizerId; }
    public Long getDateStart() { return dateStart; }
    public Long getDateEnd() { return dateEnd; }
    public String getTimezone() { return timezone; }
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getType() { return type; }
    public Integer getLockStatus() { return lockStatus; }
    public List<Attendee> getAttendees() { return attendees; }
    public String getRequestorId() { return requestorId; }
    public String getRequestor() { return requestor; }
    public String getRecipientId() { return recipientId; }
    public String getRecipient() { return recipient; }
    public Integer getNeedReschedule() { return needReschedule; }
    public Integer isOrganizerInt() { return isOrganizerInt; }
    public Integer isArrangedInt() { return isArrangedInt; }
    public String getMyUserMeetingStatus() { return myUserMeetingStatus; }
    public void setMyUserMeetingStatus(String myUserMeetingStatus) { this.myUserMeetingStatus = myUserMeetingStatus; }

    /** The answer (status) of the attendee with this thing id; null when that thing is not an attendee. */
    public String myUserMeetingStatus(long thingId) {
        // A missing attendee list gives null, the same as a thing that is not listed.
        if (attendees == null) return null;
        for (Attendee attendee : attendees) {
            // The numeric id is turned into text to match the attendee's text id, e.g. 42 matches
            // "42" but not "042". The first match wins.
            if (String.valueOf(thingId).equals(attendee.getThingId())) return attendee.getStatus();
        }
        return null;
    }

    /**
     * A null type gives false rather than throwing, since the constant is the receiver.
     */
    public boolean isWorkshop() { return TYPE_WORKSHOP.equalsIgnoreCase(type); }

    /**
     * Seconds to milliseconds, e.g. 90 becomes 90000. A null end becomes 0, which isInPast then
     * treats as long past.
     */
    public long getDateEndMillis() { return dateEnd == null ? 0L : dateEnd * 1000L; }

    /**
     * Reads the device clock on each call, so the answer can change over time while no field
     * changes.
     */
    public boolean isInPast() { return getDateEndMillis() < System.currentTimeMillis(); }

    /** Whether the meeting is over (the feedback on it is due). */
    public boolean hasEnded() { return isInPast(); }

    public boolean isDeclined() { return MeetingStatus.MEETING_DECLINED.getValue().equalsIgnoreCase(status); }

    public boolean isAccepted() {
        // Both "accepted" and "confirmed" count, in any letter case; "pending" or a null status
        // gives false.
        return MeetingStatus.MEETING_ACCEPTED.getValue().equalsIgnoreCase(status)
                || MeetingStatus.MEETING_CONFIRMED.getValue().equalsIgnoreCase(status);
    }

    /**
     * Returns the first attendee whose text id equals thingId. Attendees without an id are passed
     * over, and a null thingId matches none.
     */
    private Attendee attendee(String thingId) {
        if (attendees == null) return null;
        for (Attendee attendee : attendees) {
            if (attendee.getThingId() != null && attendee.getThingId().equals(thingId)) return attendee;
        }
        return null;
    }

    /** The rating [thingId] gave this meeting; -1 when none. */
    public Integer getFeedback(String thingId) {
        Attendee attendee = attendee(thingId);
        // -1 stands for no rating, both when the thing is not an attendee and when it has not
        // rated. The null check comes first, so a missing rating is never unboxed.
        return attendee == null || attendee.getFeedback() == null ? -1 : attendee.getFeedback();
    }

    /** The attendee types of the other people in the meeting (the feedback options depend on them). */
    public java.util.Collection<Integer> getOtherPartyTypeIds(String thingId) {
        // The LinkedHashSet keeps each type once, in the order first met, e.g. other attendees of
        // types 3, 5, 3 give [3, 5].
        java.util.Set<Integer> types = new java.util.LinkedHashSet<>();
        if (attendees != null) {
            for (Attendee attendee : attendees) {
                // Skips attendees without a type and the one whose id matches thingId; every other
                // attendee's type counts.
                if (attendee.getTypeId() != null && !String.valueOf(thingId).equals(attendee.getThingId())) types.add(attendee.getTypeId());
            }
        }
        return types;
    }

    /** The feedback options [thingId] picked when rating this meeting. */
    public List<Integer> getExtendedFeedbackIds(String thingId) {
        Attendee attendee = attendee(thingId);
        // A new empty list stands for no picked options, so callers never get null.
        return attendee == null || attendee.getExtendedFeedbackId() == null ? new java.util.ArrayList<>() : attendee.getExtendedFeedbackId();
    }

    /** The labels of the feedback options [thingId] picked when rating this meeting. */
    public List<String> getExtendedFeedbackStrings(String thingId) {
        Attendee attendee = attendee(thingId);
        // Same empty-list rule as getExtendedFeedbackIds, here for the option labels.
        return attendee == null || attendee.getExtendedFeedback() == null ? new java.util.ArrayList<>() : attendee.getExtendedFeedback();
    }
}

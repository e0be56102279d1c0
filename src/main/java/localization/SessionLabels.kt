/*
 * Holds the session detail screen's texts, each with an English default that a translated value
 * replaces when passed. Every field is nullable, so a caller can also pass null explicitly over a
 * default. As a data class, copy can change single labels, and equality compares all of them.
 */
package localization

/** The session detail screen's labels (texts that the event can translate). */
data class SessionLabels(
    val sessionDetailsTitle: String? = "Session",
    val addToScheduleLabel: String? = "Add to schedule",
    val removeFromScheduleLabel: String? = "Remove from schedule",
    val showMoreLabel: String? = "Show more",
    val showLessLabel: String? = "Show less",
    val placesAvailableLabel: String? = "Places available",
    val placesDisclaimer: String? = "Places are given in the order of sign-up.",
    val downloadableContentLabel: String? = "Download the material",
    val attendeeListLabel: String? = "Attendee list",
    val waveSessionLabel: String? = "Wave session",
    val sponsorLabel: String? = "Sponsored by",
    val tagsLabel: String? = "Tags",
    val pollsLabel: String? = "Polls",
    val websiteLabel: String? = "Website",
    val eventTimeLabel: String? = "Event time",
    val mandatorySessionLabel: String? = "Mandatory session",
    val mandatoryAttendingLabel: String? = "You attend this mandatory session",
    val mandatoryAddMessage: String? = "Attendance of this session is mandatory. Add it to your schedule?",
    val mandatoryRemoveMessage: String? = "Attendance of this session is mandatory. Remove it from your schedule anyway?",
    val mandatoryAddConfirm: String? = "Add",
    val mandatoryRemoveConfirm: String? = "Remove",
    val cancelLabel: String? = "Cancel",
    val okLabel: String? = "OK",
    val contributorRemoveMessage: String? = "You contribute to this session, so it stays in your schedule.",
    val infoSheetMessage: String? = "Rate the session after it has started: your rating helps the organisers.",
    val videoNotStartedMessage: String? = "The livestream is available while the session runs.",
    val watchLivestreamLabel: String? = "Watch livestream",
    val watchRecordingLabel: String? = "Watch recording",
    val ratingQuestion: String? = "How was this session?",
    val ratingNegativeLabel: String? = "Poor",
    val ratingNeutralLabel: String? = "Okay",
    val ratingPositiveLabel: String? = "Great",
    val ratingHint: String? = "Your rating is anonymous.",
    val addedToScheduleMessage: String? = "The session is in your schedule.",
    val removedFromScheduleMessage: String? = "The session was removed from your schedule.",
    val permissionMissingMessage: String? = "You have no access to this session.",
    val attendanceTitle: String? = "Attending in person?",
    val attendanceMessage: String? = "Let the organisers know that you attend this session on site.",
) {
    // The messages in the call form SessionViewModel reads them in.
    fun imageUrl() = infoSheetMessage
    // Returns addedToScheduleMessage under this name, so a caller reading locationName gets that
    // text.
    fun locationName() = addedToScheduleMessage
    // Returns removedFromScheduleMessage under this name.
    fun locationAddress() = removedFromScheduleMessage
    // Returns permissionMissingMessage under this name.
    fun detail() = permissionMissingMessage
}

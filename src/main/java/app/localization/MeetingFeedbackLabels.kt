package app.localization

/** The labels of an ended meeting's feedback (MeetingFeedbackController) and its rating dialogs. */
data class MeetingFeedbackLabels(
    /** [user_name] is the other person's name. */
    val questionTemplate: String? = "How was your meeting with [user_name]?",
    val description: String? = "Tell us whether the meeting was worth it.",
    val goodButtonText: String? = "Good",
    val didntHappenButtonText: String? = "Didn't happen",
    val badButtonText: String? = "Bad",
    val feedbackQuestion: String? = "Your rating",
    val feedbackHeading: String? = "What made it so",
    val titleText: String? = "How was your meeting?",
    val requestorDescription: String? = "You asked for this meeting: was it worth it?",
    val recipientDescription: String? = "You were invited to this meeting: was it worth it?",
    val cancelButtonText: String? = "Cancel",
    val submitButtonText: String? = "Submit",
    val closeButtonText: String? = "Skip",
)

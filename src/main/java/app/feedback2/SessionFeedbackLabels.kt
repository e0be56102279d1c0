package app.feedback2

/** The labels of a session's feedback card (FeedbackCard) and of its rating dialog. */
data class SessionFeedbackLabels(
    val titleText: String? = "Rate this session",
    val descriptionText: String? = "Your rating helps the organisers.",
    val cancelButtonText: String? = "Not now",
    val submitButtonText: String? = "Rate",
    val goodRatingText: String? = "Great",
    val didntHappenRatingText: String? = "Didn't attend",
    val badRatingText: String? = "Poor",
    /** [session_name] is the session's name. */
    val sessionNameTemplate: String? = "How was [session_name]?",
    val dialogTitleText: String? = "Your rating",
    val dialogDescriptionText: String? = "How was the session?",
    val dialogCancelText: String? = "Cancel",
    val dialogSubmitText: String? = "Submit",
)

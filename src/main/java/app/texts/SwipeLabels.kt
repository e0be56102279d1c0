package app.texts

/**
 * The swipe cards page's labels (part of the event's labels, app.badge.Labels.swipe).
 * "[app_name]" in title and subtitle stands for the app's or the event's name, "%@" in the
 * first-swipe messages for the person's name and "[limit]" for the pending meetings limit.
 */
data class SwipeLabels(
    val title: String = "Meet people at [app_name]",
    val subtitle: String = "Swipe right to show interest, left to skip",
    val leftTitle: String = "Skip",
    val leftMessage: String = "Swiping left skips %@. You find skipped people in your lists.",
    val leftButton: String = "Skip",
    val rightTitle: String = "Interested",
    val rightMessage: String = "Swiping right tells %@ that you are interested.",
    val rightButton: String = "Interested",
    val imageUrl: String? = null,
    val swipeTitle: String = "That's everyone for now",
    val swipeSubtitle: String = "Come back later for new people",
    val pendingMeetingsLimitText: String = "You can have at most [limit] meeting requests waiting for an answer.",
    val messageSheetTitle: String = "Send a message",
    val messageHint: String = "Write a message",
    val sendButtonText: String = "Send",
    val cancelButtonText: String = "Cancel",
)

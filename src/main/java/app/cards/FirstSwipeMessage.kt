package app.cards

/**
 * The explanation shown on the first swipe in each direction: [title] and [text] (with the
 * person's name), the confirming [button], and [direction] true for a left swipe (skip).
 */
data class FirstSwipeMessage(
    val title: String,
    val text: String,
    val imageUrl: String?,
    val button: String,
    val direction: Boolean,
)

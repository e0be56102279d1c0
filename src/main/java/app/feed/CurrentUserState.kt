package app.feed

/** The user takes part in an event (has joined one). */
fun CurrentUser.isActive(): Boolean = containerId != null

/** The event in which the user's meetings are requested. */
fun CurrentUser.getMeetingId(): Long? = containerId

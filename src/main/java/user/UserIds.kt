package user

/** The signed-in user's ids: the user and the user's profile (thing) in the event. */
data class UserIds(val userId: Long?, val thingId: Long?)

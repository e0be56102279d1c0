package at.intros.api.models

/** The signed-in user's connection with a person: whether the user answered yes to them. */
data class Connection(
    val thingId: Long,
    val answeredYes: Boolean,
)

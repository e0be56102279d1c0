package app.container

/** Whether the event has the interests module (people the user liked, skipped or was liked by). */
fun Container2.hasInterests(): Boolean = extensions.orEmpty().any { it.key == "interests" }

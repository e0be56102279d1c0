package app.container

/**
 * Whether the event has the interests module (people the user liked, skipped or was liked by): an
 * extension whose key names it, such as the setting "interests_setting" (settings are no tiles).
 */
fun ContainerEntity.hasInterests(): Boolean = extensions.orEmpty().any { it.key?.contains("interests") == true }

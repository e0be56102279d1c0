/*
 * Checks whether an event's extension list holds an entry of a given type, to tell which optional
 * features are on; a null list turns all of them off.
 */
package app.feature

import app.container.ContainerEntity

/** The event's features, switched on by its extensions ("swipe", "team", "leads"), as speed networking is. */
object FeatureFlags {
    fun isSwipeEnabled(container: ContainerEntity) = container.has("swipe")

    fun isTeamEnabled(container: ContainerEntity) = container.has("team")

    fun isLeadsEnabled(container: ContainerEntity) = container.has("leads")

    private fun ContainerEntity.has(type: String) = extensions.orEmpty().any { it.type == type }
}

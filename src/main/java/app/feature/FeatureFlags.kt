package app.feature

import app.container.Container2

/** The event's features, switched on by its extensions ("swipe", "team", "leads"), as speed networking is. */
object FeatureFlags {
    fun isSwipeEnabled(container: Container2) = container.has("swipe")

    fun isTeamEnabled(container: Container2) = container.has("team")

    fun isLeadsEnabled(container: Container2) = container.has("leads")

    private fun Container2.has(type: String) = extensions.orEmpty().any { it.type == type }
}

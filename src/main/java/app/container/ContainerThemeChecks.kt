package app.container

/** What an event's configuration offers, as the screens check it. */
object ContainerThemeChecks {
    /** The event's floor plan can show the user's place (the event has indoor-positioning credentials). */
    fun hasFloorPlan(theme: ContainerTheme): Boolean = !theme.crowdKey.isNullOrBlank()
}

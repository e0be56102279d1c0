package speed

import app.container.Container2

/** Speed networking (short timed meetings) in an event, switched on by the event's extension "speed_networking". */
object SpeedNetworking {
    const val KEY = "speed_networking"

    fun isEnabled(container: Container2): Boolean = container.extensions.orEmpty().any { it.type == KEY }
}

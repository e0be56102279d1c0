/*
 * Tells whether an event container has speed networking switched on, by matching each extension's
 * type against KEY.
 */
package speed

import app.container.ContainerEntity

/** Speed networking (short timed meetings) in an event, switched on by the event's extension "speed_networking". */
object SpeedNetworking {
    const val KEY = "speed_networking"

    fun isEnabled(container: ContainerEntity): Boolean = container.extensions.orEmpty().any { it.type == KEY }
}

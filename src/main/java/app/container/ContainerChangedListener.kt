/*
 * Callback interface for the switch list, called with the event the user picked.
 */
package app.container

/** Told which event the user picked in the switch list (ContainerAdapter). */
interface ContainerChangedListener {
    fun onContainerSelected(container: ContainerEntity)
}

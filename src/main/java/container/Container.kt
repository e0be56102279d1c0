package container

/** The event as the schedule's and search's view models name it: the stored event. */
typealias Container = app.container.ContainerEntity

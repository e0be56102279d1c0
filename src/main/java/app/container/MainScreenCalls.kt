package app.container

// The event as the tabs screen calls it.

/** The event's small picture, shown as its icon in the tabs screen's header. */
val ContainerEntity.iconUrl: String? get() = thumbnailUrl

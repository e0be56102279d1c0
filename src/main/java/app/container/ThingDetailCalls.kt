package app.container

// The event's values in the call form the person screen (ThingDetailFragment, EventSessionViewModel) reads them in.

/** The event's colours. */
fun ContainerEntity.colors() = theme

/** The event's details (its style) have loaded; times then show in the event's zone. */
fun ContainerEntity.isReady() = theme != null

/** The event's own thing id (an event is a thing of the backend too). */
fun ContainerEntity.thingId(): Long = id

/** The tint of a person's picture placeholder (ThingViewModel's profile picture): the content's text colour. */
fun ContainerTheme.emptyImageTintColor(): String? = textColor

package app.container

// The event's values in the call form the person screen (ThingDetailFragment, EventSessionViewModel) reads them in.

/** The event's colours. */
fun Container2.colors() = theme

/** The event's details (its style) have loaded; times then show in the event's zone. */
fun Container2.isReady() = theme != null

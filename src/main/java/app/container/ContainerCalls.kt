/*
 * Plain extension functions that forward to ContainerEntity and ContainerTheme properties under
 * call-style names, so their results are exactly those properties; isVisible gives null when the
 * event has no permissions.
 */
package app.container

// The event's values in the call form the main screen's view model reads them in.

fun ContainerEntity.id() = id

/**
 * Null when the event has no name; path() then gives null too.
 */
fun ContainerEntity.name() = name

/**
 * Null until the repository has filled in the theme.
 */
fun ContainerEntity.theme() = theme

/** The event's part of a web address: its name (MainViewModel strips the spaces). */
fun ContainerEntity.path() = name

/** The main colour (also primaryColor). */
fun ContainerTheme.firstColor() = themeMainBgColor

/** The navigation bars' colour. */
fun ContainerTheme.secondColor() = themeNavBgColor

/** The content's background colour. */
fun ContainerTheme.thirdColor() = themeContentBgColor

/** The second main colour. */
fun ContainerTheme.fourthColor() = themeMainBgColor2

/** Whether the visitor's permissions show the event. */
fun ContainerEntity.isVisible() = permissions?.isVisible

/** The event's format: "in_person", "hybrid" or "virtual". */
fun ContainerEntity.type() = format

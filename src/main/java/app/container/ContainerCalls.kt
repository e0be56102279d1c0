package app.container

// The event's values in the call form the main screen's view model reads them in.

fun Container2.id() = id

fun Container2.name() = name

fun Container2.theme() = theme

/** The event's part of a web address: its name (MainViewModel strips the spaces). */
fun Container2.path() = name

/** The main colour (also primaryColor). */
fun ContainerTheme.firstColor() = themeMainBgColor

/** The navigation bars' colour. */
fun ContainerTheme.secondColor() = themeNavBgColor

/** The content's background colour. */
fun ContainerTheme.thirdColor() = themeContentBgColor

/** The second main colour. */
fun ContainerTheme.fourthColor() = themeMainBgColor2

/** Whether the visitor's permissions show the event. */
fun Container2.isVisible() = permissions?.isVisible

/** The event's format: "in_person", "hybrid" or "virtual". */
fun Container2.type() = format

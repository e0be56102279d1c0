/*
 * Maps the chat list's colour roles onto the container theme's colour strings.
 */
package app.chat2

import app.container.ContainerTheme

// The event's colours as the chat list names them (accentColor and iconColor are the theme's own):
// the "new chat" button's text on the main colour, rows on the content's first contrast step.

val ContainerTheme.primaryTextColor: String? get() = themeMainColorTextIcon

/**
 * Falls back to the plain content background when the contrast step is missing.
 */
val ContainerTheme.itemBackgroundColor: String? get() = themeContent10 ?: themeContentBgColor

val ContainerTheme.itemAvatarColor: String? get() = themeMainBgColor

val ContainerTheme.itemPrimaryTextColor: String? get() = themeContentTextIcon

val ContainerTheme.itemSecondaryTextColor: String? get() = themeContentTextIconOpacity50

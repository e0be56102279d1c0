package app.chat2

import app.container.ContainerTheme

// The event's colours as the chat list names them: header and "new chat" button in the main
// colour, rows on the content's first contrast step.

val ContainerTheme.accentColor: String? get() = themeMainBgColor

val ContainerTheme.primaryTextColor: String? get() = themeMainColorTextIcon

val ContainerTheme.iconColor: String? get() = themeMainBgColor

val ContainerTheme.itemBackgroundColor: String? get() = themeContent10 ?: themeContentBgColor

val ContainerTheme.itemAvatarColor: String? get() = themeMainBgColor

val ContainerTheme.itemPrimaryTextColor: String? get() = themeContentTextIcon

val ContainerTheme.itemSecondaryTextColor: String? get() = themeContentTextIconOpacity50

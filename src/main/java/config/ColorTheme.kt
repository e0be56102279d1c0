/*
 * Resolves each colour from the event's ContainerTheme. When the theme or that field is null, it
 * falls back to a fixed hex default. toolbarBackgroundColor and buttonColor have no default and
 * stay null in that case.
 */
package config

import app.container.ContainerTheme

/**
 * The colours (hex strings) of a screen drawn in the event's theme, e.g. the session detail; an
 * event without its own colour gets a readable default (the buttons the app's primary colour).
 */
class ColorTheme(theme: ContainerTheme?) {
    val toolbarBackgroundColor: String? = theme?.themeNavBgColor
    val toolbarTextColor: String = theme?.themeNavTextIcon ?: "#FFFFFF"
    val backgroundColor: String = theme?.backgroundColor ?: "#FFFFFF"
    val textColor: String = theme?.textColor ?: "#212121"
    val secondaryTextColor: String = theme?.secondaryTextColor ?: "#757575"
    val dividerColor: String = theme?.themeContent10 ?: "#E0E0E0"
    val buttonColor: String? = theme?.primaryColor
    val buttonTextColor: String = theme?.themeMainColorTextIcon ?: "#FFFFFF"
    val highlightColor: String = theme?.themeMainBgColor10 ?: "#E3F2FD"
}

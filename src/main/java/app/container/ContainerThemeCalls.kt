/*
 * Call-style extension functions over ContainerTheme. Most forward to the getter of the same name,
 * so they share its fallbacks; the notification colours read raw theme fields directly.
 */
package app.container

// The event's theme colours in the call form the screens use, and the colours of the
// notification list (text, unread marker, dividers, rows).

fun ContainerTheme.backgroundColor(): String? = backgroundColor

/**
 * Gives themeContentTextIcon, the same value as normalWhiteTextColor.
 */
fun ContainerTheme.textColor(): String? = textColor

/**
 * Keeps accentColor's fallback from themeMainBgColor2 to themeMainBgColor.
 */
fun ContainerTheme.accentColor(): String? = accentColor

fun ContainerTheme.iconColor(): String? = iconColor

fun ContainerTheme.normalWhiteTextColor(): String? = themeContentTextIcon

/**
 * The main colour, equal to primaryColor().
 */
fun ContainerTheme.normalOrangeTextColor(): String? = themeMainBgColor

fun ContainerTheme.normalGreyBarsColor(): String? = themeContent10

/**
 * The content background, equal to backgroundColor().
 */
fun ContainerTheme.normalWhiteColor(): String? = themeContentBgColor

/**
 * Resolves to the property primaryColor, not to this function, because Kotlin prefers a member
 * over an extension.
 */
fun ContainerTheme.primaryColor(): String? = primaryColor

/** Titles' colour. */
fun ContainerTheme.secondaryColor(): String? = secondaryColor

/** Dividers' and panels' colour. */
fun ContainerTheme.surfaceColor(): String? = themeContent10

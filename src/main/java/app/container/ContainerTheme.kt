/*
 * Holds one event's raw theme values as nullable strings, and derives the colour names each screen
 * reads through getters that only rename a field or fall back to another. Most names end up at a
 * handful of fields: themeMainBgColor, themeNavBgColor, themeContentBgColor, themeContentTextIcon,
 * themeContent10 and themeContent20. So many names always give the same value, and changing one
 * constructor field recolours every screen that reads a name built on it. Where a getter uses ?:,
 * a missing specific colour falls back to a broader one; otherwise a missing field simply makes
 * the getter null.
 */
package app.container

/**
 * An event's look and settings taken from its configuration: colours (e.g. "#1565C0"), the
 * indoor-positioning credentials, the "powered by" logo flag, the virtual meeting provider, the
 * contact sharing options and the privacy policy address.
 */
data class ContainerTheme(
    val themePageBg: String? = null,
    val themeMainBgColor: String? = null,
    val themeMainColorHighContrast20: String? = null,
    val themeMainColorLowContrast10: String? = null,
    val themeMainColorOpacity30: String? = null,
    val themeMainColorOpacity75: String? = null,
    val themeMainColorTextIcon: String? = null,
    val themeNavBgColor: String? = null,
    val themeNavBgColorHighContrast10: String? = null,
    val themeNavBgColorHighContrast20: String? = null,
    val themeNavTextIcon: String? = null,
    val themeNavTextIconOpacity50: String? = null,
    val themeContentBgColor: String? = null,
    val themeContent10: String? = null,
    val themeContent10Opacity50: String? = null,
    val themeContent20: String? = null,
    val themeContentTextIcon: String? = null,
    val themeContentTextIconOpacity50: String? = null,
    val themeMainBgColor2: String? = null,
    val themeMainBgColor10: String? = null,
    val themeMainTextIcon2: String? = null,
    val crowdKey: String? = null,
    val crowdSecret: String? = null,
    val crowdToken: String? = null,
    val poweredByLogo: Boolean = false,
    val meetingsType: String? = null,
    val contactSharingOptions: List<String>? = null,
    val containerPrivacyUrl: String? = null,
    /** The "more" tab: whether the tickets entry shows, and the community button's page. */
    val ticketsEnabled: Boolean? = null,
    val profileLinkUrl: String? = null,
) {
    /** The event's main colour (e.g. the login status bar). */
    val primaryColor: String? get() = themeMainBgColor

    // The tabs screen: hints and secondary texts, the event icon's ground, the tab badges.
    val secondaryTextColor: String? get() = themeContentTextIconOpacity50
    /**
     * Getters are recomputed on every access and never cached, so a copy() with new colours
     * changes every derived name.
     */
    val iconBackgroundColor: String? get() = themeNavBgColor
    val badgeColor: String? get() = themeMainBgColor
    val badgeTextColor: String? get() = themeMainColorTextIcon

    // The "more" tab: the page behind the cards; cards and entries (entity buttons) with their
    // texts, icons and dividers; icons and the action button on the main colour.
    val backColor: String? get() = themePageBg ?: backgroundColor
    /**
     * Falls back to the content background (themeContentBgColor) when the theme has no
     * themeContent10.
     */
    val entityButtonBack: String? get() = themeContent10 ?: backgroundColor
    /**
     * Mask and text both read textColor, so they always match.
     */
    val entityButtonMask: String? get() = textColor
    val entityButtonText: String? get() = textColor
    val iconTint: String? get() = themeMainColorTextIcon
    /**
     * The icon ground and the action button use the main colour, with iconTint and
     * actionButtonText as the text on it.
     */
    val iconBackground: String? get() = primaryColor
    val actionButtonBack: String? get() = primaryColor
    val actionButtonText: String? get() = themeMainColorTextIcon

    // Colours of the screens' parts: toolbars (navigation colours) and content.
    val toolbarBackgroundColor: String? get() = themeNavBgColor
    /**
     * Toolbars use the navigation colours, unlike toolbarColor below, which is the main colour.
     */
    val toolbarTextColor: String? get() = themeNavTextIcon
    val backgroundColor: String? get() = themeContentBgColor
    val textColor: String? get() = themeContentTextIcon

    // Home feed and swipe cards: accents, cards' surfaces and overlays.
    val accentColor: String? get() = themeMainBgColor2 ?: themeMainBgColor
    /**
     * Falls back together with accentColor. For example, themeMainBgColor "#1565C0" with no
     * themeMainBgColor2 gives accent "#1565C0", with themeMainColorTextIcon as the text on it.
     */
    val accentTextColor: String? get() = themeMainTextIcon2 ?: themeMainColorTextIcon
    val secondaryColor: String? get() = themeMainColorHighContrast20
    val surfaceColor: String? get() = themeContent10
    val placeholderColor: String? get() = themeContent20
    /**
     * The 75% opacity variant of the main colour; highlightColor uses the 30% one.
     */
    val overlayColor: String? get() = themeMainColorOpacity75
    val inputTextColor: String? get() = themeContentTextIconOpacity50
    // The schedule tab (ScheduleFragment): its surfaces and texts, the promo bar and the segment
    // switcher (border and marked segment in the main colour, its text in the main text colour).
    val titleColor: String? get() = themeContentTextIcon
    val subtitleColor: String? get() = themeContentTextIconOpacity50
    /**
     * The main colour, not the navigation colour of toolbarBackgroundColor.
     */
    val toolbarColor: String? get() = themeMainBgColor
    /** Icons and texts on the content (the chat list's header icon, the schedule's promo bar and segments). */
    val iconColor: String? get() = themeContentTextIcon
    val tabColor: String? get() = themeMainBgColor
    // The people lists (UserListFragment): the list's ground, the header's and the list's texts.
    val listBackgroundColor: String? get() = themePageBg ?: backgroundColor
    /**
     * Header and list texts both read textColor.
     */
    val headerTextColor: String? get() = textColor
    val contentTextColor: String? get() = textColor
    // The switch-event screen (ContainerSearchFragment): header on the navigation colours, the
    // search field and list on the content colours, the picked event's toggle on the accent.
    val headerBackground: String? get() = themeNavBgColor
    val headerText: String? get() = themeNavTextIcon
    /**
     * Same fallback as entityButtonBack: themeContent10, otherwise the content background.
     */
    val searchBackground: String? get() = themeContent10 ?: backgroundColor
    val searchText: String? get() = textColor
    val listBackground: String? get() = backgroundColor
    // The global search: its ground, rows, and the session rows' dividers and avatar placeholders.
    val searchBackgroundColor: String? get() = themePageBg ?: backgroundColor
    val itemBackgroundColor: String? get() = backgroundColor
    /**
     * The time cells fall back to the row colour when themeContent10 is missing, so they then
     * blend into their rows.
     */
    val timeBackgroundColor: String? get() = themeContent10 ?: backgroundColor
    val timeFontColor: String? get() = textColor
    val normalTint: String? get() = textColor
    /**
     * Follows accentTextColor, so it has the same two-step fallback.
     */
    val selectedTextColor: String? get() = accentTextColor
    /**
     * themeContent20, reached through placeholderColor.
     */
    val iconBorderColor: String? get() = placeholderColor

    // The schedule's meeting list (MeetingListFragment): refresh spinner, background, filter bar, cards.
    val primary: String? get() = primaryColor
    /**
     * These read other getters, so a change to backgroundColor, textColor, surfaceColor or
     * placeholderColor carries over to them.
     */
    val background: String? get() = backgroundColor
    val filterColor: String? get() = textColor
    val filterIconColor: String? get() = iconColor
    /**
     * surfaceColor has no fallback, so filter bar and cards are null when the theme has no
     * themeContent10.
     */
    val filterBackground: String? get() = surfaceColor
    val cardColor: String? get() = surfaceColor
    val dividerColor: String? get() = placeholderColor

    // The meeting request screen and its personal message: send button and its ripple, avatar, header, footer, input.
    val strokeColor: String? get() = primaryColor
    /**
     * Send button stroke in the main colour, its ripple in the 30% opacity main colour.
     */
    val highlightColor: String? get() = themeMainColorOpacity30
    val avatarBackgroundColor: String? get() = placeholderColor
    val avatarBorderColor: String? get() = primaryColor
    /**
     * Header and footer are themeContent10 with no fallback, unlike searchBackground.
     */
    val headerColor: String? get() = surfaceColor
    val footerColor: String? get() = surfaceColor
    val inputBackgroundColor: String? get() = backgroundColor

    // The profile screen: texts and icons on its toolbar (the main colour), section headers.
    val toolbarContentColor: String? get() = themeMainColorTextIcon

    // The lead notes screen: its header, texts, badge (dialog buttons), secondary texts, accent.
    val header: String? get() = headerColor
    /**
     * header goes through headerColor to surfaceColor, so the lead notes header is themeContent10
     * as well.
     */
    val text: String? get() = textColor
    val badge: String? get() = badgeColor
    val subtitle: String? get() = subtitleColor
    val accent: String? get() = accentColor

    // The event programme (EventProgramFragment): date strip and empty state on the surface, the
    // info banner on the accent, the search bar and title on the surface (under headerTextColor).
    val secondaryBackgroundColor: String? get() = surfaceColor
    /**
     * Text on the accent follows accentTextColor and its fallback.
     */
    val onAccentColor: String? get() = accentTextColor
    val headerBackgroundColor: String? get() = surfaceColor
    val headerHintColor: String? get() = themeContentTextIconOpacity50
    /**
     * Hint and disabled texts share the 50% opacity content text colour.
     */
    val headerDisabledColor: String? get() = themeContentTextIconOpacity50
    val highlightTextColor: String? get() = textColor
    /** The programme view model's container numbers (getContainerId, ...): not in the event's configuration. */
    val id: String? = null
    /**
     * id, code, order and count are body properties, not constructor parameters, so they are
     * always null and the data class's equals, hashCode, copy and toString leave them out.
     */
    val code: String? = null
    val order: String? = null
    val count: String? = null
}

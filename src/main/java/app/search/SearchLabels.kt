package app.search

import app.badge.BadgeInfo

/** The session search's time zone label (the meeting screens' title() is app.badge's). */
internal fun BadgeInfo.title(): String? = timeZoneLabel

package app.search

import app.badge.Labels

/** The session search's time zone label (the meeting screens' title() is app.badge's). */
internal fun Labels.title(): String? = timeZoneLabel

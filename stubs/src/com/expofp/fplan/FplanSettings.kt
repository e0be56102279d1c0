/* Floor-plan SDK stand-in: the settings handed to FplanView (see FplanView.kt). */
package com.expofp.fplan

/** The plan's settings: two display options (the stand-in draws the same either way) and the two listeners. */
class FplanSettings(val optionA: Boolean, val optionB: Boolean) {
    var eventsListener: FplanEventsListener? = null
        private set
    var linkListener: FplanLinkListener? = null
        private set

    /** Keeps the SDK's default options (none to set here). */
    fun withDefaultOptions(): FplanSettings = this

    /** The listener of the plan's events. */
    fun withEventsListener(listener: FplanEventsListener): FplanSettings = apply { eventsListener = listener }

    /** The listener of links and exhibitors opened from the plan. */
    fun withLinkListener(listener: FplanLinkListener): FplanSettings = apply { linkListener = listener }
}

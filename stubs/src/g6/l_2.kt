/* Floor-plan SDK stand-in: the settings handed to FplanView (see com/expofp/fplan/FplanView.kt). */
package g6

/** The plan's settings: two display options (the stand-in draws the same either way) and the two listeners. */
class l_2(val optionA: Boolean, val optionB: Boolean) {
    var eventsListener: e6.b_2? = null
        private set
    var linkListener: e6.a_2? = null
        private set

    /** Keeps the SDK's default options (none to set here). */
    fun j(): l_2 = this

    /** The listener of the plan's events. */
    fun h(listener: e6.b_2): l_2 = apply { eventsListener = listener }

    /** The listener of links and exhibitors opened from the plan. */
    fun i(listener: e6.a_2): l_2 = apply { linkListener = listener }
}

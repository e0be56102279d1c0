/* Floor-plan SDK stand-in: the plan's listeners (see FplanView.kt). */
package com.expofp.fplan

/** The plan's events: a booth tapped (its exhibitor id, index and label), the plan ready, an error, and others the stand-in never sends. */
interface FplanEventsListener {
    fun onBoothClick(id: String?, index: Int, label: String?)
    fun onBooth(value: Booth)
    fun onRoute(value: Route)
    fun onMessage(value: String?)
    fun onBoothDetails(value: BoothDetails)
    fun onReady()
    fun onCategory(value: Category)
    fun onCustomButton(value: CustomButton)
    fun onPosition(value: Position)
    fun onError(code: Int, message: String?)
}

/** A link (title, address) or an exhibitor (id) opened from the plan. */
interface FplanLinkListener {
    fun onLinkClick(title: String?, url: String?)
    fun onExhibitorClick(id: String?)
}

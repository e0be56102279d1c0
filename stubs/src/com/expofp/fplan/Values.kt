/* Floor-plan SDK stand-in: the values the plan's events carry (see FplanView.kt). */
package com.expofp.fplan

/** A category of the plan. */
class Category(val name: String? = null)

/** A booth's details. */
class BoothDetails(val name: String? = null)

/** A booth of the plan. */
class Booth(val name: String? = null)

/** A route between two booths. */
class Route(val from: String? = null, val to: String? = null)

/** An exhibitor's custom button. */
class CustomButton(val url: String? = null)

/* Floor-plan SDK stand-in: the values the plan's events carry (see com/expofp/fplan/FplanView.kt). */
package g6

/** A category of the plan. */
class a_2(val name: String? = null)

/** A booth's details. */
class b_2(val name: String? = null)

/** A booth of the plan. */
class c_2(val name: String? = null)

/** A route between two booths. */
class f_2(val from: String? = null, val to: String? = null)

/** An exhibitor's custom button. */
class i_2(val url: String? = null)

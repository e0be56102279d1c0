/* Floor-plan SDK stand-in: a position on the plan (see com/expofp/fplan/FplanView.kt). */
package c6

class b_2(val x: Double? = null, val y: Double? = null)

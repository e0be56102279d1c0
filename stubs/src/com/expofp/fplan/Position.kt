/* Floor-plan SDK stand-in: a position on the plan (see FplanView.kt). */
package com.expofp.fplan

class Position(val x: Double? = null, val y: Double? = null)

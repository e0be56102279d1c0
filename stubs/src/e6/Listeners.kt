/* Floor-plan SDK stand-in: the plan's listeners (see com/expofp/fplan/FplanView.kt). */
package e6

/** The plan's events: a booth tapped (its exhibitor id, index and label), the plan ready (f), an error (j), and others the stand-in never sends. */
interface b_2 {
    fun a(id: String?, index: Int, label: String?)
    fun b(value: g6.c_2)
    fun c(value: g6.f_2)
    fun d(value: String?)
    fun e(value: g6.b_2)
    fun f()
    fun g(value: g6.a_2)
    fun h(value: g6.i_2)
    fun i(value: c6.b_2)
    fun j(code: Int, message: String?)
}

/** A link (title, address) or an exhibitor (id) opened from the plan. */
interface a_2 {
    fun a(title: String?, url: String?)
    fun b(id: String?)
}

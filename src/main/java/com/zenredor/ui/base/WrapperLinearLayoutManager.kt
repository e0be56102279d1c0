/*
 * Wraps LinearLayoutManager so that a child layout pass that throws fails quietly instead of
 * crashing.
 */
package com.zenredor.ui.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapperLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    // Exceptions thrown while laying out children are swallowed
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // runCatching catches any Throwable, and its Result is ignored, so nothing is logged or
        // rethrown.
        runCatching { super.onLayoutChildren(recycler, state) }
    }
}

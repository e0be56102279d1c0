package utils

import androidx.recyclerview.widget.RecyclerView

/** Scrolls the list so that the item at [index] is shown. */
fun RecyclerView.scrollToIndex(index: Int) = scrollToPosition(index)

package app.list

import androidx.fragment.app.Fragment

/** The base of list screens (ListFragment's Hilt base). */
abstract class BaseListFragment : Fragment() {
    /** Brings the list back to its start (the top) before it is loaded anew. */
    protected fun resetView() {
        view?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.zenredor.R.id.recycler_view)?.scrollToPosition(0)
    }
}

/*
 * Gives list screens an injected filter use case and a reset that clears the filter options and
 * scrolls the list to its first row.
 */
package app.list

import androidx.fragment.app.Fragment
import javax.inject.Inject
import nativelist.NativeListFilterUseCase

/** The base of list screens (ListFragment's Hilt base). */
abstract class BaseListFragment : Fragment() {
    /** The list screens' filter, whose applied options a reset drops. */
    @Inject lateinit var listFilterUseCase: NativeListFilterUseCase

    /** Brings the list back to its start (the top, no filter options applied) before it is loaded anew. */
    protected fun resetView() {
        listFilterUseCase.clear()
        // Before the fragment has a view, view is null and only the filter is cleared.
        view?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.zenredor.R.id.recycler_view)?.scrollToPosition(0)
    }
}

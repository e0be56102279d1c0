/*
 * Wraps the native list screen. It covers a search bar with back, clear and cancel controls, a
 * filter view, a progress bar, the RecyclerView, and the empty, loading and overlay states. The
 * constructor is private, so the companion inflate is the only way to create one. Every property
 * initializer runs in declaration order while the constructor runs, so each view is looked up once
 * from the root FrameLayout before inflate returns.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenredor.R
import com.zenredor.ui.main.menu.filter.SearchAndFilterView

/** View binding for native_list.xml (the native list screen). */
class ListBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * The section header is wrapped in an IconBinding rather than kept as a raw view, so callers
     * reach its parts through that binding.
     */
    val sectionHeader: IconBinding = IconBinding.bind(rootView.findViewById(R.id.section_header))
    val searchBar: View = rootView.findViewById(R.id.search_bar)
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val searchEditText: EditText = rootView.findViewById(R.id.search_edit_text)
    val clearButton: ImageView = rootView.findViewById(R.id.clear_button)
    val cancelButton: TextView = rootView.findViewById(R.id.cancel_button)
    val keepTypingLabel: TextView = rootView.findViewById(R.id.keep_typing_label)
    val searchAndFilterView: SearchAndFilterView = rootView.findViewById(R.id.search_and_filter_view)
    val attendeeProgressBar: ProgressBar = rootView.findViewById(R.id.attendee_progress_bar)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val emptySearchContainer: ComposeView = rootView.findViewById(R.id.empty_search_container)
    /**
     * EmptyResults receives the empty_results view and finds its icon, title and subtitle beneath
     * it instead of from the screen root.
     */
    val emptyResults = EmptyResults(rootView.findViewById(R.id.empty_results))
    val loadingIndicator: ImageView = rootView.findViewById(R.id.loading_indicator)
    val loadingOverlay: View = rootView.findViewById(R.id.loading_overlay)

    override fun getRoot(): FrameLayout = rootView

    /** The empty list's icon, title and subtitle. */
    class EmptyResults(val root: View) {
        /**
         * These lookups start at root, the empty_results view passed in, so the three ids are
         * searched only inside that group.
         */
        val icon: ImageView = root.findViewById(R.id.empty_results_icon)
        val title: TextView = root.findViewById(R.id.empty_results_title)
        val subtitle: TextView = root.findViewById(R.id.empty_results_subtitle)
    }

    companion object {
        /**
         * The cast requires native_list's top element to be a FrameLayout; any other root type
         * throws ClassCastException here.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ListBinding(inflater.inflate(R.layout.native_list, parent, attachToParent) as FrameLayout)
    }
}

/*
 * Adapts the search bar's listener interface to six lambdas given at construction, one per bar
 * event. Each override calls its lambda and drops whatever it returns.
 */
package eventprogram

import com.zenredor.ui.main.menu.filter.SearchAndFilterView

/**
 * The event programme's answers to its search and filter bar: the filter button, the search field
 * taking focus, "reset filters", "cancel", clearing the text, and each change of the text.
 */
class SearchAndFilterListener(
    private val onFilter: () -> Any?,
    private val onFocus: () -> Any?,
    private val onClearFilters: () -> Any?,
    private val onCancel: () -> Any?,
    private val onClearText: () -> Any?,
    private val onSearch: (String) -> Any?,
) : SearchAndFilterView.SearchAndFilterListener {
    override fun onFilterClicked() { onFilter() }
    override fun onSearchClicked() { onFocus() }
    override fun onResetClicked() { onClearFilters() }
    override fun onCloseClicked() { onCancel() }
    override fun onClearClicked() { onClearText() }
    /**
     * A null query reaches onSearch as an empty string, so onSearch never sees null.
     */
    override fun onQueryChanged(query: String?) { onSearch(query.orEmpty()) }
}

/*
 * Builds the bar from search_and_filter_view and turns each user action into calls on one
 * listener: focus, typing, the search key, clear, cancel, filter, sort and reset. Where two
 * callback names exist for one action, both are called (typing calls onQueryChanged and
 * onSearchTerm), so a screen overrides whichever set it uses. The only state is the listener and
 * two enabled flags, and events before setSearchAndFilterListener reach nobody. Labels, colours
 * and the info text come from the screen through the setters.
 */
package com.zenredor.ui.main.menu.filter

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import at.intros.api.models.SortOption
import com.zenredor.R

/**
 * The search field and filter bar above the meeting list, the event programme and the native
 * lists: typing searches, "cancel" leaves the search, the filter (and for lists the sort) button
 * opens its screen, "reset filters" clears the active filters.
 */
class SearchAndFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The screens' callbacks; each screen overrides the ones it handles. */
    interface SearchAndFilterListener {
        fun onFilterClicked() {}
        fun onSearchClicked() {}
        fun onResetClicked() {}
        fun onCloseClicked() {}
        fun onClearClicked() {}
        fun onQueryChanged(query: String?) {}
        fun onApplyClicked() {}

        fun onFilterClick() {}
        fun onFilterDisabledClick() {}
        fun onFilterApply() {}
        fun onSortClick() {}
        fun onSortNew() {}
        fun onSearchHome() {}
        fun onSearchTerm(term: String) {}
    }

    enum class FilterType { SCHEDULE, EVENT_PROGRAM, LISTS }

    private val searchField: EditText
    private val clearButton: ImageButton
    private val cancelButton: TextView
    private val filterButton: TextView
    private val sortButton: TextView
    private val resetButton: TextView
    private val infoLabel: TextView

    private var listener: SearchAndFilterListener? = null
    private var isFilterEnabled = true
    private var isSortEnabled = true

    init {
        orientation = VERTICAL
        // 8dp in pixels: at density 2.0 this is 16, so the sides get 32px, the top 16px and the
        // bottom none.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, 0)
        // attachToRoot true puts the layout's views inside this LinearLayout, which is why
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.search_and_filter_view, this, true)
        searchField = findViewById(R.id.saf_search_field)
        clearButton = findViewById(R.id.saf_clear_button)
        cancelButton = findViewById(R.id.saf_cancel_button)
        filterButton = findViewById(R.id.saf_filter_button)
        sortButton = findViewById(R.id.saf_sort_button)
        resetButton = findViewById(R.id.saf_reset_button)
        infoLabel = findViewById(R.id.saf_info_label)

        // Gaining focus enters search mode; losing it does nothing here, since leaving search is
        // the cancel button's job.
        searchField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                cancelButton.isVisible = true
                listener?.onSearchClicked()
            }
        }
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires on every change, including the clears by the clear and cancel buttons, so
            // those also report an empty query; the clear button shows only while there is text.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                clearButton.isVisible = text.isNotEmpty()
                listener?.onQueryChanged(text)
                listener?.onSearchTerm(text)
            }
        })
        // Only the keyboard's search action is consumed; returning false leaves other actions to
        // the default handling.
        searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                listener?.onApplyClicked()
                true
            } else false
        }
        clearButton.setOnClickListener {
            // Clearing fires afterTextChanged first, so the listener hears the empty query before
            // onClearClicked.
            searchField.text.clear()
            listener?.onClearClicked()
        }
        cancelButton.setOnClickListener {
            // The empty query is reported through the watcher; dropping focus lets the next tap on
            // the field enter search mode again through the focus listener.
            searchField.text.clear()
            searchField.clearFocus()
            hideKeyboard()
            cancelButton.isVisible = false
            listener?.onCloseClicked()
            listener?.onSearchHome()
        }
        filterButton.setOnClickListener {
            // A disabled filter button still reacts to taps, but it reports onFilterDisabledClick
            // instead of opening the filter.
            if (isFilterEnabled) {
                listener?.onFilterClicked()
                listener?.onFilterClick()
            } else {
                listener?.onFilterDisabledClick()
            }
        }
        // A disabled sort button ignores taps.
        sortButton.setOnClickListener { if (isSortEnabled) listener?.onSortClick() }
        resetButton.setOnClickListener {
            // Hides itself at once; setActiveFilters shows it again when filters are reported.
            resetButton.isVisible = false
            listener?.onResetClicked()
        }
    }

    fun setSearchAndFilterListener(listener: SearchAndFilterListener) {
        this.listener = listener
    }

    fun setFilterType(type: FilterType) {
        // Sort is offered only for LISTS; the other types hide it.
        sortButton.isVisible = type == FilterType.LISTS
    }

    /** The current search text. */
    fun getQuery(): String = searchField.text.toString()

    /** Meeting list: the number of meetings shown. */
    fun setCount(count: Int) {
        infoLabel.text = count.toString()
    }

    /** Meeting list: the meeting counts by state; the total is shown. */
    fun setStats(
        total: Int, pending: Int, accepted: Int, declined: Int,
        hybrid: Int, inPerson: Int, virtual: Int, unread: Int,
    ) {
        setCount(total)
    }

    /** Event programme: the active filters ([filters] a count or names); "reset filters" shows with them. */
    fun setActiveFilters(filters: Any?) {
        // The reset button shows exactly when there is text: a count of 0 hides it, and a count of
        // 3 shows "3" with the button.
        val text = describe(filters)
        infoLabel.text = text
        resetButton.isVisible = text.isNotEmpty()
    }

    /** Lists: the applied filters and sort option. */
    fun showSelectedFilters(filters: Any?, sort: Any?) {
        // Empty parts are dropped before joining: filters ["Hall A", "Talks"] with a sort titled
        // "Newest" show "Hall A, Talks · Newest", and with neither the label is empty.
        val text = listOf(describe(filters), describe(sort)).filter { it.isNotEmpty() }.joinToString(" · ")
        infoLabel.text = text
    }

    /**
     * null and numbers of 0 or less give empty text, maps give their non-null values, collections
     * their non-null items, a SortOption its title, and anything else its toString.
     */
    private fun describe(value: Any?): String = when (value) {
        null -> ""
        is Number -> if (value.toInt() > 0) value.toString() else ""
        is Map<*, *> -> value.values.filterNotNull().joinToString(", ")
        is Collection<*> -> value.filterNotNull().joinToString(", ")
        is SortOption -> value.title
        else -> value.toString()
    }

    /** Event programme labels. */
    fun setTexts(
        searchHint: String?, filterLabel: String?, cancelText: String?, clearLabel: String?,
        searchLabel: String?, applyLabel: String?, resetFiltersLabel: String?, noResultsLabel: String?,
    ) {
        // A null label keeps the current text.
        searchHint?.let { searchField.hint = it }
        filterLabel?.let { filterButton.text = it }
        cancelText?.let { cancelButton.text = it }
        clearLabel?.let { clearButton.contentDescription = it }
        resetFiltersLabel?.let { resetButton.text = it }
    }

    /** List labels. */
    fun applyTranslations(
        filterLabel: String?, sortLabel: String?, cancelText: String?, clearFiltersLabel: String?,
        applyLabel: String?, allLabel: String?, resetLabel: String?, doneLabel: String?,
    ) {
        filterLabel?.let { filterButton.text = it }
        sortLabel?.let { sortButton.text = it }
        cancelText?.let { cancelButton.text = it }
        clearFiltersLabel?.let { resetButton.text = it }
    }

    /** The bar's [background], its [text] colour and the [accent] of its field and buttons. */
    fun applyColors(background: Int, text: Int, accent: Int) {
        setBackgroundColor(background)
        searchField.setTextColor(text)
        searchField.setHintTextColor(accent)
        cancelButton.setTextColor(text)
        resetButton.setTextColor(accent)
        infoLabel.setTextColor(text)
        clearButton.imageTintList = ColorStateList.valueOf(text)
    }

    /** Meeting list: filter [text], [icon] and bar [background] colours. */
    fun setColors(text: Int, icon: Int, background: Int) = applyColors(background, text, icon)

    fun setFilterTextAndIconColor(color: Int) = filterButton.setTextColor(color)

    fun setSortTextAndIconColor(color: Int) = sortButton.setTextColor(color)

    fun setIsFilterButtonEnabled(isEnabled: Boolean) {
        // Only changes what a tap does; the button's look stays as it is.
        isFilterEnabled = isEnabled
    }

    /** Lists: whether sorting is offered; [onChanged] runs after the change. */
    fun setSortEnabled(isEnabled: Boolean, onChanged: () -> Unit) {
        // onChanged runs after the flag is set, even when the value did not change.
        isSortEnabled = isEnabled
        onChanged()
    }

    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchField.windowToken, 0)
    }
}

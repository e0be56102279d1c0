/*
 * Shows a paged list that can be searched, sorted and filtered, styled from the view model's
 * container config and labelled from its translations. Arguments read in onCreate configure
 * NativeListViewModel before any view exists. onViewCreated then builds the views and adapter,
 * subscribes to the view model's LiveData, wires clicks, and only then starts the first load.
 * Every search, sort, filter or refresh ends in loadSearchResults, which submits PagingData to the
 * NativeListAdapter. The adapter's load-state listener then chooses between the list, the
 * no-results card and the empty-search content. The sort and filter screens are opened through
 * MainFragmentActivity and report back through fragment results.
 */
package app.list

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import app.base.Refreshable
import app.binding.ListBinding
import app.config.ListColors
import app.config.ListContainer
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.translations.ListLabels
import app.ui.applyLayerColors
import app.ui.applyTextColor
import app.ui.applyTint
import app.ui.applyTypeface
import app.ui.colorFromHex
import app.ui.isIncompleteQuery
import app.ui.letterCount
import app.ui.tintDrawable
import app.ui.trimQuery
import at.intros.api.commons.NetworkUtils
import at.intros.api.models.NativeListModel
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.base.WrapperLinearLayoutManager
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.menu.filter.SearchAndFilterView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseListFragment::class)
class ListFragment : Hilt_ListFragment(), Refreshable {

    companion object

    /**
     * Scoped to this fragment by the viewModels() delegate, so the same instance serves every view
     * this fragment recreates.
     */
    private val viewModel: NativeListViewModel by viewModels()
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    private lateinit var binding: ListBinding

    /**
     * Preferred over viewModel.listName when the search hint is built.
     */
    private var name: String? = null
    /** The one collector that scrolls to the top after a refresh, for the view's life. */
    private var scrollToTopJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        name = arguments?.getString("name")
        // Must run before the view is created, because setupRecyclerView and observeState read
        // list id, category and filters from the view model. A missing "id" reads as 0L, which
        // refresh treats as having no list.
        viewModel.setArguments(
            arguments?.getString("url"),
            arguments?.getString("layout"),
            arguments?.getLong("id") ?: 0L,
            arguments?.getString("ARGS_SESSION_ID")
        )
        // Registered once per fragment instance, with the fragment as lifecycle owner, rather than
        // once per view.
        listenForResults()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListBinding.inflate(inflater, parent, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupViews installs the adapter before observers and the first load run.
        // applyThemeColors and loadSearchResults both reach the adapter through a safe cast and
        // would silently skip it if it were still null.
        setupViews()
        observeViewModel()
        setupClickListeners()
        observeState()
    }

    override fun onDestroy() {
        // Done in onDestroy, not onDestroyView, so cached results survive a view rebuilt from the
        // back stack.
        viewModel.clearCache()
        super.onDestroy()
    }

    override fun onStop() {
        // Only the view that setupViews builds starts the pulse again.
        binding.loadingIndicator.clearAnimation()
        super.onStop()
    }

    private fun setupClickListeners() = binding.apply {
        backButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        // Both buttons only empty the field. The TextWatcher then sees empty text, skips the
        // short-query branch and reloads with "" when the network is up.
        cancelButton.setOnClickListener { clearSearchText() }
        clearButton.setOnClickListener { clearSearchText() }
    }

    private fun loadSearchResults(query: String? = null) {
        // Every call adds another observer, tied to the view lifecycle, on the LiveData returned
        // for this query. Null PagingData is ignored.
        viewModel.searchList(query).observe(viewLifecycleOwner) { pagingData ->
            if (pagingData != null) {
                // submitData suspends until the next submission, so it runs in the fragment's
                // lifecycleScope.
                lifecycleScope.launch {
                    (binding.recyclerView.adapter as? NativeListAdapter)?.submitData(pagingData)
                }
            }
        }
    }

    private fun refreshSearch() = binding.apply {
        // Re-enables the filter button before rerunning the current text as the query.
        updateFilterButton(true)
        loadSearchResults(searchEditText.text.toString())
    }

    private fun clearSearchText() = binding.apply {
        searchEditText.setText("")
    }

    private fun clearAndReload() {
        // Drops the cache, then loads with a null query rather than the text in the field.
        viewModel.clearCache()
        loadSearchResults()
    }

    private fun resetAndReload() {
        resetView()
        loadSearchResults()
    }

    private fun hasActiveFilters(): Boolean {
        return viewModel.isFiltered()
    }

    /**
     * Returns true when this list's category is the exhibitor list.
     */
    private fun isExhibitorListQuery(): Boolean {
        val category = viewModel.getCategory()
        // A null category gives false. The match ignores case, so "Exhibitor_List" also counts.
        return category != null && category.equals("exhibitor_list", ignoreCase = true)
    }

    /**
     * Binds the section header image. The header is collapsed when no
     * image url is provided.
     */
    private fun bindSectionHeader(
        imageUrl: String?,
        headerColor: Int,
        placeholderColor: Int,
    ) = binding.sectionHeader.apply {
        // Blank strings count as absent, so "  " hides the header just as null does.
        val normalizedUrl = imageUrl?.takeIf { it.isNotBlank() }
        if (normalizedUrl != null) {
            ImageLoader.loadImage(this, normalizedUrl, AvatarSize.SmallIcon, placeholderColor, headerColor)
        } else {
            // Nothing in this method makes the header visible again.
            root.visibility = View.GONE
        }
    }

    private fun listenForResults() {
        // After a sort result the list reloads with a null query. After a filter result it reloads
        // with the current search text.
        parentFragmentManager.setFragmentResultListener("DO_LIST_SORT_REQUEST_KEY", this) { _, bundle ->
            val isOkay = bundle.getBoolean("DO_LIST_SORT_BUNDLE_KEY")
            if (isOkay) {
                lifecycleScope.launch {
                    (binding.recyclerView.adapter as? NativeListAdapter)?.clearItems(lifecycle)
                    loadSearchResults()
                }
            }
        }
        parentFragmentManager.setFragmentResultListener("DO_LIST_FILTER_REQUEST_KEY", this) { _, bundle ->
            val isOkay = bundle.getBoolean("DO_LIST_FILTER_BUNDLE_KEY")
            if (isOkay) {
                lifecycleScope.launch {
                    (binding.recyclerView.adapter as? NativeListAdapter)?.clearItems(lifecycle)
                    loadSearchResults(binding.searchEditText.text.toString())
                }
            }
        }
    }

    private fun observeState() = viewModel.apply {
        // Filter changes only redraw the selected-filter display; reloading is left to the result
        // listeners.
        getFiltersChanged().observe(viewLifecycleOwner) { updateSelectedFiltersUI() }
        loadSearchResults()
        // Uses the id given in setArguments.
        loadListDetails(getListId())
    }

    private fun observeViewModel() = viewModel.apply {
        // Config emissions drive the header and all colours, so colours change whenever the
        // containers change.
        getContainers().observe(viewLifecycleOwner) { applyListConfig(it) }

        // The app state carries the ListLabels used for texts. Its current value is also read by
        // the adapter and by the hint.
        getAppState().observe(viewLifecycleOwner) { bindSessionDetails(it) }

        getLoading().observe(viewLifecycleOwner) {
            binding.loadingOverlay.visibility = if (it) View.VISIBLE else View.GONE
        }

        getSortOptions().observe(viewLifecycleOwner) {
            updateSelectedFiltersUI()
        }
        getSearchActive().observe(viewLifecycleOwner) {
            updateSelectedFiltersUI()
        }
        getSortDisabled().observe(viewLifecycleOwner) {
            updateSortButton(it)
        }
        // Only a true value triggers a refresh; see onRefreshRequested.
        getRefreshRequested().observe(viewLifecycleOwner) {
            onRefreshRequested(it)
        }
    }

    private fun applyListConfig(config: ListContainer?) {
        // The header image uses headerColor, with secondaryText as its placeholder colour. A null
        // config passes nulls through colorFromHex.
        bindSectionHeader(
            config?.headerImage,
            colorFromHex(config?.colors?.headerColor),
            colorFromHex(config?.colors?.secondaryText)
        )
        applyThemeColors(config?.colors)
    }

    private fun updateSelectedFiltersUI() {
        // Called from several observers so the display follows filters, sort and search state
        // alike.
        binding.searchAndFilterView.showSelectedFilters(viewModel.appliedFilters, viewModel.appliedSort)
    }

    private fun openFilterSheet() {
        (activity as? MainFragmentActivity)?.showSortSheet(viewModel.getListType())
    }

    private fun openFilterScreen() {
        (activity as? MainFragmentActivity)?.showFilterScreen(viewModel.getListId(), viewModel.getListKey(), viewModel.getFilter())
    }

    private fun setupViews() {
        setupBrandColors()
        startLoadingAnimation()
        // Runs before the search field is wired, so text events always find the adapter.
        setupRecyclerView()
        setupSearchAndFilter()
        setupSearchField()
        updateSelectedFiltersUI()
        setupComposeView()
    }

    /**
     * Compose content that updateResultCount shows when a search or typed text yields no items.
     */
    private fun setupComposeView(): ComposeView = binding.emptySearchContainer.apply {
        setContent {
            EmptySearchContent()
        }
    }

    private fun setupBrandColors() = binding.apply {
        applyTypeface(App.instance.latoBold, emptyResults.title)
        applyTypeface(App.instance.latoRegular, emptyResults.subtitle, keepTypingLabel)
    }

    private fun startLoadingAnimation() = binding.loadingIndicator.apply {
        visibility = View.VISIBLE
        // The pulse keeps running until onStop clears it.
        startAnimation(AnimationUtils.loadAnimation(activity, R.anim.logo_pulse))
    }

    /**
     * Each colour comes from a hex string in ListColors, and every call also rebuilds the hint and
     * the filter button state.
     */
    private fun applyThemeColors(colors: ListColors?) = binding.apply {
        root.setBackgroundColor(colorFromHex(colors?.background))
        recyclerView.setBackgroundColor(colorFromHex(colors?.background))
        emptyResults.root.setBackgroundColor(colorFromHex(colors?.surface))
        searchBar.setBackgroundColor(colorFromHex(colors?.surface))
        applyTextColor(colorFromHex(colors?.primaryText), cancelButton, emptyResults.title)
        applyTextColor(colorFromHex(colors?.secondaryText), emptyResults.subtitle, keepTypingLabel)
        applyTint(colorFromHex(colors?.primaryText), backButton, clearButton)
        applyTint(colorFromHex(colors?.icon), emptyResults.icon)
        searchEditText.apply {
            setHintTextColor(colorFromHex(colors?.secondaryText))
            setTextColor(colorFromHex(colors?.primaryText))
            val fillColor = colorFromHex(colors?.surface)
            val strokeColor = colorFromHex(colors?.border)
            // A background that is not a LayerDrawable is passed on as null.
            applyLayerColors(fillColor, strokeColor, background as? LayerDrawable)
            // Rebuilt with primaryText as the icon tint each time a config arrives.
            hint = getEmptyHintSpannable(colorFromHex(colors?.primaryText))
        }
        (recyclerView.adapter as? NativeListAdapter)?.setColors(
            colorFromHex(colors?.itemTitle),
            colorFromHex(colors?.itemSubtitle),
            colorFromHex(colors?.background),
            colorFromHex(colors?.itemBackground),
            colorFromHex(colors?.itemHighlight),
            colorFromHex(colors?.itemDetail)
        )
        searchAndFilterView.applyColors(
            colorFromHex(colors?.surface),
            colorFromHex(colors?.primaryText),
            colorFromHex(colors?.headerColor)
        )
        // The filter button follows network availability at the moment the colours are applied.
        updateFilterButton(NetworkUtils.isNetworkAvailable(context))
    }

    private fun setupSearchAndFilter() = binding.searchAndFilterView.apply {
        setFilterType(SearchAndFilterView.FilterType.LISTS)
        setSearchAndFilterListener(object : SearchAndFilterView.SearchAndFilterListener {
            override fun onSortNew() {}

            override fun onSearchHome() {
                // The home action clears the cache and shows the unsearched list.
                clearAndReload()
            }

            override fun onSearchTerm(term: String) {
                loadSearchResults(term)
            }

            override fun onSortClick() {
                openFilterSheet()
            }

            override fun onFilterDisabledClick() {
                // A click on the disabled filter and an applied filter both reset the view and
                // reload with a null query.
                resetAndReload()
            }

            override fun onFilterApply() {
                resetAndReload()
            }

            override fun onFilterClick() {
                openFilterScreen()
            }
        })
    }

    private fun setupRecyclerView() = binding.recyclerView.apply {
        layoutManager = WrapperLinearLayoutManager(context)
        // The app state, exhibitor flag and filter flag are read once, at creation. An app state
        // that has not emitted yet is passed as null.
        val listAdapter = NativeListAdapter(
            viewModel.getAppState().value,
            isExhibitorListQuery(),
            hasActiveFilters(),
            { adLocation -> viewModel.loadBannerAd(adLocation) },
            { bannerAdd -> viewModel.saveBannerAd(bannerAdd) },
            ::openThingProfile,
            ::openSessionDetails,
            ::openUrl,
            ::onItemClicked,
        )
        listAdapter.addLoadStateListener { loadState ->
            binding.attendeeProgressBar.isVisible =
                loadState.refresh is LoadState.Loading || loadState.append is LoadState.Loading
            val length = letterCount(binding.searchEditText.text.toString())
            // Counting waits until all three load states are NotLoading, and is skipped for one or
            // two letters so the typing state stays. For example "" (0) and "abc" (3) update the
            // count, but "ab" (2) does not.
            if ((length < 1 || length >= 3) &&
                loadState.append is LoadState.NotLoading &&
                loadState.prepend is LoadState.NotLoading &&
                loadState.refresh is LoadState.NotLoading
            ) {
                // The size of the adapter's current snapshot.
                updateResultCount(listAdapter.snapshot().size)
            }
            (adapter as? NativeListAdapter)?.takeIf { scrollToTopJob?.isActive != true }?.let { currentAdapter ->
                scrollToTopJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    // Jump back to the first item once a refresh has finished
                    currentAdapter.loadStateFlow
                        .distinctUntilChangedBy { it.refresh }
                        .filter { it.refresh is LoadState.NotLoading }
                        .collect { scrollToPosition(0) }
                }
            }
        }
        // Set after the listener is added, so the first load events are seen.
        adapter = listAdapter
    }

    private fun updateFilterButton(isActive: Boolean) = binding.searchAndFilterView.apply {
        // Colours are changed only once a config has loaded; the enabled state is set either way.
        // Active uses primaryText, inactive uses secondaryText.
        viewModel.getContainers().value?.colors?.let { colors ->
            setFilterTextAndIconColor(
                if (isActive) colorFromHex(colors.primaryText) else colorFromHex(colors.secondaryText)
            )
        }
        setIsFilterButtonEnabled(isActive)
    }

    private fun updateSortButton(isDisabled: Boolean) = binding.searchAndFilterView.apply {
        // The reverse of the filter button: disabled uses secondaryText.
        viewModel.getContainers().value?.colors?.let { colors ->
            setSortTextAndIconColor(
                if (isDisabled) colorFromHex(colors.secondaryText) else colorFromHex(colors.primaryText)
            )
        }
        binding.searchAndFilterView.setSortEnabled(!isDisabled, ::updateSelectedFiltersUI)
    }

    private fun setupSearchField() = binding.apply {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable stops the handler here.
                val query = s?.toString() ?: return
                // Letters are counted on the trimmed query. Counts of 1 to 2, or a query that
                // isIncompleteQuery flags, show the keep-typing label.
                val length = letterCount(trimQuery(query))
                clearButton.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                keepTypingLabel.isVisible = (length in 1..2) || isIncompleteQuery(query)
                // Non-empty text with fewer than 3 trimmed letters never searches. For example "a"
                // hides the list and both empty states. Empty text, or 3 or more letters, searches
                // when the network is up.
                if (length < 3 && s.isNotEmpty()) {
                    // Too short to search: hide results and empty states while typing
                    val rawLength = letterCount(query)
                    // The untrimmed count decides whether views are hidden, so text whose raw
                    // count falls outside 1 to 2 leaves the views as they are.
                    if (rawLength in 1..2) {
                        recyclerView.visibility = View.GONE
                        emptySearchContainer.visibility = View.GONE
                        emptyResults.root.visibility = View.GONE
                    }
                } else if (NetworkUtils.isNetworkAvailable(searchEditText.context)) {
                    (recyclerView.adapter as? NativeListAdapter)?.clearItems(lifecycle)
                    // The raw text is sent, not the trimmed query, and empty text sends "" rather
                    // than null.
                    loadSearchResults(s.toString())
                }
            }
        })
        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            cancelButton.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds the hint for the search box: a tinted icon, the search label and the list name.
     */
    private fun getEmptyHintSpannable(color: Int): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            // This space is the character the ImageSpan replaces, at range length-1 to length.
            // Without a context the hint stays just this space.
            append(" ")
            context?.let { ctx ->
                AppCompatResources.getDrawable(ctx, R.drawable.ele_back_pass)?.let { d ->
                    d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                    tintDrawable(d, color)

                    setSpan(ImageSpan(d), length - 1, length, 0)
                    append(" ")
                    // The search label from the app state comes first, then the name argument,
                    // then viewModel.listName.
                    append(viewModel.getAppState().value?.search ?: "")
                        .append(" ")
                        .append(name ?: viewModel.listName ?: "")
                }
            }
        }
    }

    private fun bindSessionDetails(translations: ListLabels) = binding.apply {
        cancelButton.text = translations.cancel
        // Session lists get their own title and subtitle for the no-results card.
        emptyResults.title.text =
            if (viewModel.isSessionList()) translations.noSessionResultsTitle else translations.noResultsTitle
        emptyResults.subtitle.text =
            if (viewModel.isSessionList()) translations.noSessionResultsSubtitle else translations.noResultsSubtitle
        searchAndFilterView.applyTranslations(
            translations.filterButtonLabel,
            translations.sortButtonLabel,
            translations.cancel,
            translations.clearFiltersLabel,
            translations.applyLabel,
            translations.allLabel,
            translations.resetLabel,
            translations.doneLabel
        )
        keepTypingLabel.text = translations.keepTyping
    }

    override fun refresh() {
        // A list id of 0 means no "id" argument was given, so nothing is fetched.
        viewModel.getListId().takeIf { it != 0L }?.let { id ->
            viewModel.fetchList(id)
        }
    }

    private fun openThingProfile(id: Long) = (activity as? MainFragmentActivity)?.openUserProfile(id, false)

    /**
     * Opens the same profile screen as openThingProfile, using the user's id.
     */
    private fun onItemClicked(user: NativeListModel.NativeListUser) =
        (activity as? MainFragmentActivity)?.openUserProfile(user.id, false)

    private fun openSessionDetails(sessionId: String) =
        (activity as? MainFragmentActivity)?.openSession(sessionId)

    private fun openUrl(url: String, title: String) = (activity as? MainFragmentActivity)?.openUrl(url, title)

    private fun onRefreshRequested(visible: Boolean?) {
        // Null and false are both ignored.
        if (visible == true) refreshSearch()
    }

    private fun updateResultCount(itemCount: Int) = binding.apply {
        // An active search counts as content for the filter button even when no items are shown.
        val isActive = viewModel.getSearchActive().value == true
        recyclerView.isVisible = itemCount > 0
        updateFilterButton(itemCount > 0 || isActive)
        if (itemCount > 0) {
            emptySearchContainer.visibility = View.GONE
            emptyResults.root.visibility = View.GONE
        } else {
            // Blank text and no active search show the no-results card. Otherwise the Compose
            // empty-search content shows; for example 0 items for "xyz" shows the Compose view.
            val empty = searchEditText.text.isNullOrBlank() && !isActive

            binding.emptyResults.root.isVisible = empty
            binding.emptySearchContainer.isVisible = !empty
        }
    }
}

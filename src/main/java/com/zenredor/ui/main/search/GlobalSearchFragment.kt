/*
 * Shows paged session and user search results for a query that arrives as a fragment result on the
 * activity's fragment manager. applyQuery stores the query and sets visibility. When the
 * whitespace-stripped query is at least three UTF-8 bytes and the network is up, it observes the
 * view model's paging LiveData and submits the pages to the adapter. A load-state listener chooses
 * between the list and a Compose empty screen once paging ends, and a flow collector scrolls to
 * the top after each refresh. Theme colors, error toasts and a retry signal come from the view
 * model.
 */
package com.zenredor.ui.main.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import binding.FragmentGlobalSearchBinding
import dagger.hilt.android.AndroidEntryPoint
import search.BaseSearchFragment
import app.search.GlobalSearchAdapter
import app.search.SessionSearchViewModel
import app.ui.parseColorOrDefault
import app.ui.ContextUtils.showToast
import app.ui.stripWhitespace
import app.ui.utf8ByteLength
import app.ui.sharedscreens.EmptySearchResultsGlobalSearch
import theme.ScheduleFilterScaffold
import app.container.ContainerTheme
import at.intros.api.commons.NetworkUtils
import at.intros.api.models.SessionSearchItem
import at.intros.api.models.UserSearchItem
import com.zenredor.ui.base.WrapperLinearLayoutManager
import com.zenredor.ui.main.MainFragmentActivity
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseSearchFragment::class)
class GlobalSearchFragment : Hilt_GlobalSearchFragment() {

    private lateinit var binding: FragmentGlobalSearchBinding
    private val viewModel: SessionSearchViewModel by viewModels()
    /**
     * Last applied query. The load-state listener and retryLastQuery read it, and applyQuery sets
     * it before starting any search.
     */
    private var query: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGlobalSearchBinding.inflate(inflater, container, false)
        // Ties disposal of the empty screen's Compose content to the view lifecycle rather than to
        // window detachment.
        binding.emptySearchContainer.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerSearchResultListener()
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView(): RecyclerView {
        val recyclerView = binding.recycler
        val adapter = GlobalSearchAdapter(
            onUserClicked = ::onUserClicked,
            onSessionClicked = ::onSessionClicked,
            formatTime = ::formatTime,
            formatDate = ::formatDate
        )
        recyclerView.adapter = adapter
        // Only changes in the refresh state pass the filter. Each time a refresh settles to
        // NotLoading, the list jumps to the first item, so a new query's results start at the top.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .collect { loadState ->
                    if (loadState.refresh is LoadState.NotLoading) {
                        recyclerView.scrollToPosition(0)
                    }
                }
        }
        // Once paging has reached its end, show the empty screen if nothing was found.
        adapter.addLoadStateListener { loadState ->
            if (loadState.append.endOfPaginationReached) {
                // An adapter that is missing counts as empty, as does an item count of 0.
                val isEmptyList = recyclerView.adapter?.itemCount?.let {
                    it < 1
                } ?: true
                // Uses the unstripped query stored by applyQuery. For queries of two bytes or
                // fewer, list visibility stays as applyQuery left it.
                if (query.utf8ByteLength() > 2) {
                    showEmptyState(isEmptyList)
                }
            }
        }
        recyclerView.layoutManager = WrapperLinearLayoutManager(recyclerView.context)
        return recyclerView
    }

    private fun registerSearchResultListener() {
        // Without an attached activity, no listener is registered and queries are never received.
        val activity = this.activity ?: return
        // Senders must set the result on the activity's fragment manager under
        // GLOBAL_SEARCH_REQUEST_KEY, with the text under GLOBAL_SEARCH_BUNDLE_KEY. A bundle
        // lacking that string is ignored.
        activity.supportFragmentManager.setFragmentResultListener(
            GLOBAL_SEARCH_REQUEST_KEY, viewLifecycleOwner
        ) { _, bundle ->
            bundle.getString(GLOBAL_SEARCH_BUNDLE_KEY)?.let { applyQuery(it) }
        }
    }


    private fun observeViewModel() = viewModel.apply {
        container.observe(viewLifecycleOwner) { applyColors(it?.theme) }
        errors.observe(viewLifecycleOwner) { message ->
            activity?.let { activity -> showToast(activity, message) }
        }
        // Only a true value reruns the stored query; false and null do nothing.
        applicationCallbacks.observe(viewLifecycleOwner)
        { retryLastQuery(it) }
    }

    /**
     * Each color goes through parseColorOrDefault, so a null theme or field still yields a color.
     * The adapter's colors are set only when the recycler holds a GlobalSearchAdapter.
     */
    fun applyColors(theme: ContainerTheme?) = binding.apply {
        parentContainer.setBackgroundColor(parseColorOrDefault(theme?.searchBackgroundColor))
        recycler.setBackgroundColor(parseColorOrDefault(theme?.listBackgroundColor))
        (recycler.adapter as? GlobalSearchAdapter)?.also { adapter ->
            adapter.setColors(
                textColor = parseColorOrDefault(theme?.timeFontColor),
                backgroundColor = parseColorOrDefault(theme?.itemBackgroundColor),
                contentHighContrast10BgColor = parseColorOrDefault(theme?.timeBackgroundColor),
                contentTextColorOpacity50 = parseColorOrDefault(theme?.textColor)
            )
        }
    }

    private fun retryLastQuery(repeat: Boolean?) {
        if (repeat == true) applyQuery(query)
    }

    private fun applyQuery(query: String) = binding.apply {
        this@GlobalSearchFragment.query = query
        // An empty query hides the container, dims the root to 0.2 alpha and clears the adapter.
        parentContainer.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
        root.alpha = if (query.isNotEmpty()) 1f else 0.2f
        if (query.isEmpty()) (recycler.adapter as? GlobalSearchAdapter)
            ?.clear(lifecycle)
        // Example: "ab" is 2 bytes, so both views are hidden; "abc" is 3 bytes and triggers a
        // search.
        if (query.stripWhitespace().utf8ByteLength() >= 3) {
            // When offline, nothing is observed and the views keep their current state.
            if (NetworkUtils.isNetworkAvailable(context)) observeSearchResults(query)
        } else {
            recycler.visibility = View.GONE
            emptySearchContainer.visibility = View.GONE
        }
    }

    private fun observeSearchResults(query: String) {
        // Each call observes the LiveData returned for this query. submitData suspends, so it runs
        // in the view lifecycle scope.
        viewModel.searchSessions(query).observe(viewLifecycleOwner) { pagingData ->
            if (pagingData != null) {
                viewLifecycleOwner.lifecycleScope.launch {
                    (binding.recycler.adapter as? GlobalSearchAdapter)?.submitData(pagingData)
                }
            }
        }
    }

    private fun showEmptyState(isEmptyList: Boolean) = binding.apply {
        // Exactly one of the list and the empty screen is visible.
        recycler.visibility = if (!isEmptyList) View.VISIBLE else View.GONE
        emptySearchContainer.visibility = if (isEmptyList) View.VISIBLE else View.GONE
        // The Compose content is rebuilt with the current query each time the result list is
        // empty.
        if (isEmptyList) setupEmptySearchScreen(query)
    }

    private fun setupEmptySearchScreen(query: String) = binding.emptySearchContainer.apply {
        setContent {
            ScheduleFilterScaffold {
                EmptySearchResultsGlobalSearch(query)
            }
        }
    }

    /**
     * Navigation happens only when the host is a MainFragmentActivity; otherwise the click does
     * nothing.
     */
    private fun onSessionClicked(item: SessionSearchItem) =
        (activity as? MainFragmentActivity)?.openSession(item.id)

    /**
     * A null id, or any other host activity, skips navigation.
     */
    private fun onUserClicked(item: UserSearchItem) = item.id
        ?.toLong()
        ?.let { userId -> (activity as? MainFragmentActivity)?.openUserThing(userId) }

    /**
     * Both formatters are passed to the adapter as function references and delegate to the view
     * model.
     */
    private fun formatDate(item: SessionSearchItem) = viewModel.formatDate(item)
    private fun formatTime(item: SessionSearchItem) = viewModel.formatSessionLabel(item)

    companion object {
        // The sender of the query must use these same keys.
        const val GLOBAL_SEARCH_REQUEST_KEY = "GLOBAL_SEARCH_REQUEST_KEY"
        const val GLOBAL_SEARCH_BUNDLE_KEY = "GLOBAL_SEARCH_BUNDLE_KEY"
    }
}

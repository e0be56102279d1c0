package ui.userlist

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.base.Refreshable
import app.binding.UserListBinding
import app.badge.BadgeInfo
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.ui.applyTypeface
import app.ui.parseColorOrDefault
import app.ui.setCursorColor
import app.ui.setHintColor
import app.ui.textColor
import app.ui.tint
import at.intros.api.models.User
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class UserListFragment : Hilt_UserListFragment(), Refreshable {
    private lateinit var binding: UserListBinding
    private val viewModel: AnalyticsRepository by viewModels()

    private lateinit var listType: String
    private var users: LiveData<PagingData<User>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no type argument is given, the list falls back to "interested". Unknown values show
        // an empty count, are refreshed by nothing and open the user screen on click.
        listType = arguments?.getString("BUNDLE_INTERESTED_TYPE") ?: "interested"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: setupViews creates the adapter that onPagingData and applyTheme look up
     * through a safe cast. Both silently do nothing if it is missing. The result listener is tied
     * to viewLifecycleOwner, so it can only be registered once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerResultListener()
        setupViews()
        observeViewModel()
        setupClickListeners()
        loadUsers()
    }

    private fun setupViews() {
        applyFonts()
        setupRefresh()
        setupRecycler()
        setupSearch()
    }

    private fun loadUsers(
        query: String? = null
    ) {
        // Each call observes a new LiveData from getUsers and drops the one before, so only the
        // latest query's pages reach the adapter.
        users?.removeObservers(viewLifecycleOwner)
        viewModel.getUsers(listType, query).also { users = it }.observe(viewLifecycleOwner) { pagingData ->
            onPagingData(pagingData)
        }
    }

    private fun onPagingData(pagingData: PagingData<User>?) {
        pagingData?.let {
            // submitData suspends, so it has to run inside a coroutine.
            viewLifecycleOwner.lifecycleScope.launch {
                (binding.usersRv.adapter as? UserAdapter)?.submitData(it)
            }
        }
    }

    private fun showEmptyState() = binding.apply {
        emptyTitleTv.visibility = View.VISIBLE
        emptyMessageTv.visibility = View.VISIBLE
        usersRv.visibility = View.INVISIBLE
        // The title is only replaced once badge info has a value. It switches to the no-results
        // text while the search field holds any text.
        viewModel.getBadgeInfo().value?.let { ui ->
            emptyTitleTv.text = if (searchEt.text.isEmpty()) ui.emptyListText else ui.noSearchResultsText
        }
    }

    private fun showList() = binding.apply {
        emptyTitleTv.visibility = View.GONE
        emptyMessageTv.visibility = View.GONE
        usersRv.visibility = View.VISIBLE
    }

    private fun observeViewModel() = viewModel.apply {
        getContainer().observe(viewLifecycleOwner) { state -> onUserUpdate(state) }
        getBadgeInfo().observe(viewLifecycleOwner) { state -> onUiState(state) }
    }

    private fun onUserUpdate(user: ContainerEntity?) {
        applyTheme(user?.theme)
    }

    private fun onUiState(state: BadgeInfo) {
        updateCountText(state)
        updateTitle(state)
    }

    private fun updateCountText(state: BadgeInfo): TextView {
        return binding.titleTv.apply {
            text = when (listType) {
                "interested" -> state.interested
                "interested_in_you" -> state.interestedInYou
                "scanned" -> state.scanned
                "scanned_you" -> state.scannedYou
                "skipped" -> state.skipped
                else -> ""
            }
        }
    }

    private fun updateTitle(state: BadgeInfo) {
        binding.emptyMessageTv.text = state.emptyListDescription
    }

    private fun setupRecycler() {
        binding.usersRv.apply recycler@{
            layoutManager = LinearLayoutManager(activity)
            adapter = UserAdapter { user ->
                onUserClicked(user)
            }.apply {
                // Two separate listeners: one drives the loading overlay, the other switches
                // between the list and the empty state.
                addLoadStateListener { state ->
                    onLoadStateChanged(state)
                }
                addLoadStateListener { state ->
                    updateEmptyState(this@recycler, state)
                }
            }
        }
    }

    private fun onLoadStateChanged(state: CombinedLoadStates) {
        // The overlay covers both the first load and the loading of further pages.
        val isLoading = state.refresh is LoadState.Loading ||
                state.append is LoadState.Loading
        setLoadingVisible(isLoading)
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.apply {
            loadingPb.visibility = if (visible) View.VISIBLE else View.GONE
            loadingOverlay.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    // The empty state is shown only once paging has finished and the list has no items
    private fun updateEmptyState(recycler: RecyclerView, state: CombinedLoadStates) {
        // All three must hold: the source refresh is idle, append reports no more pages, and the
        // adapter holds zero items. Otherwise the list stays visible.
        val isEmpty = state.source.refresh is LoadState.NotLoading &&
                state.append.endOfPaginationReached &&
                (recycler.adapter?.itemCount ?: 0) < 1

        if (isEmpty) {
            showEmptyState()
        } else {
            showList()
        }
    }

    private fun onUserClicked(user: User): Any? {
        return buildInterestAction(user)
    }

    /**
     * The result is null when the host is not a MainFragmentActivity. A user without an id is
     * passed on as -1.
     */
    private fun buildInterestAction(
        user: User
    ): Any? = when (listType) {
        "interested_in_you" -> {
            (activity as? MainFragmentActivity)?.let { host ->
                host.openChatWithUser(user.id ?: -1L)
            }
        }

        else -> {
            (activity as? MainFragmentActivity)?.let { host ->
                host.openUserThing(user.id ?: -1L)
            }
        }
    }

    private fun setupClickListeners() = binding.apply {
        clearSearchIv.setOnClickListener { clearSearch(it) }
        backIv.setOnClickListener { onBackClicked(it) }
    }

    private fun applyFonts() {
        val font1 = App.requireInstance().latoRegular
        applyTypeface(font1, binding.emptyTitleTv)
        val font2 = App.requireInstance().latoBold
        applyTypeface(font2, binding.emptyMessageTv)
    }

    private fun setupRefresh(): SwipeRefreshLayout {
        return binding.swipeRefreshLayout.apply {
            setOnRefreshListener { onRefresh(this@apply) }
        }
    }

    private fun setupSearch() = binding.searchEt.apply {
        // The hint is read once at setup. It stays null if badge info has no value yet and is not
        // updated later.
        hint = viewModel.getBadgeInfo().value?.searchHint
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onQueryChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun onQueryChanged(query: String) {
        onSearchQueryChanged(query)
    }

    private fun onSearchQueryChanged(query: String) {
        // An empty query reloads the unfiltered list. One or two characters only show the clear
        // icon and keep the current results. Three or more reload with the query.
        if (query.isEmpty()) {
            binding.clearSearchIv.visibility = View.GONE
            loadUsers()
        } else {
            binding.clearSearchIv.visibility = View.VISIBLE
            if (query.length >= 3) {
                loadUsers(query)
            }
        }
    }

    private fun clearSearch(view: View) {
        // Setting empty text fires the TextWatcher, which hides the clear icon and reloads the
        // unfiltered list.
        binding.searchEt.setText("")
    }

    private fun openSearch() {
        prepareForBack()
        (activity as? MainFragmentActivity)?.hideKeyboard()
    }

    private fun onBackClicked(view: View) {
        openSearch()
    }

    private fun registerResultListener() {
        // Reload the list when a fragment result asks for it
        parentFragmentManager.setFragmentResultListener(
            "UPDATE_INTERESTED_IN_YOU_LIST_REQUEST_KEY",
            viewLifecycleOwner
        ) { requestKey, bundle ->
            onResultReceived(requestKey, bundle)
        }
    }

    private fun onResultReceived(requestKey: String, bundle: Bundle) {
        // A missing key counts as false, so the list reloads only when the flag is explicitly
        // true.
        val refresh = bundle.getBoolean("UPDATE_INTERESTED_IN_YOU_LIST_BUNDLE_KEY", false)
        if (refresh) {
            loadUsers("")
        }
    }

    private fun onRefresh(layout: SwipeRefreshLayout) {
        loadUsers()
        // The pull-to-refresh spinner is stopped at once; loading progress is shown by loadingPb
        // through the load state listener instead.
        layout.isRefreshing = false
    }

    private fun applyTheme(theme: ContainerTheme?) = binding.apply {
        // Main background and containers
        headerLayout.setBackgroundColor(theme?.backgroundColor.parseColorOrDefault())
        usersRv.setBackgroundColor(theme?.listBackgroundColor.parseColorOrDefault())
        contentLayout.setBackgroundColor(theme?.listBackgroundColor.parseColorOrDefault())
        searchLayout.setBackgroundColor(theme?.surfaceColor.parseColorOrDefault())

        // SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeColors(theme?.primaryColor.parseColorOrDefault())

        // Icons
        tint(theme?.primaryColor.parseColorOrDefault(), headerIconIv)
        tint(theme?.headerTextColor.parseColorOrDefault(), backIv)
        tint(theme?.contentTextColor.parseColorOrDefault(), clearSearchIv)

        // Text colors
        textColor(theme?.contentTextColor.parseColorOrDefault(), emptyTitleTv)
        textColor(theme?.contentTextColor.parseColorOrDefault(), emptyMessageTv)
        textColor(theme?.headerTextColor.parseColorOrDefault(), titleTv)

        // Search bar colors
        searchDivider.setBackgroundColor(theme?.contentTextColor.parseColorOrDefault())
        searchEt.apply {
            setHintColor(theme?.contentTextColor.parseColorOrDefault())
            setTextColor(theme?.contentTextColor.parseColorOrDefault())
            setBackgroundColor(theme?.surfaceColor.parseColorOrDefault())
            setCursorColor(theme?.contentTextColor.parseColorOrDefault())
        }

        // RecyclerView adapter theme
        (usersRv.adapter as? UserAdapter)?.apply {
            applyColors(
                backgroundColor = theme?.surfaceColor.parseColorOrDefault(),
                nameColor = theme?.contentTextColor.parseColorOrDefault(),
                subtitleColor = theme?.secondaryTextColor.parseColorOrDefault(),
                accentColor = theme?.accentColor.parseColorOrDefault()
            )
        }
    }

    override fun refresh() {
        when (listType) {
            "scanned_you" -> viewModel.refreshScannedYou()
            "interested" -> viewModel.refreshInterested()
            "interested_in_you" -> viewModel.refreshInterestedInYou()
            "scanned" -> viewModel.refreshScanned()
            "skipped" -> viewModel.refreshSkipped()
        }
    }

    companion object
}

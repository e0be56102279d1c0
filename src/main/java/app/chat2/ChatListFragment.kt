/*
 * Shows the user's chat list and keeps it in step with a ChatListViewModel, whose LiveData streams
 * drive the theme, header labels, list contents and refresh spinner. A theme emission rebuilds the
 * RecyclerView adapter with the theme's colors and then replays the chats already held by the view
 * model. Reloads come from pull-to-refresh and from fragment results posted to the activity's
 * fragment manager under a fetch key and a search key. Every reload goes through fetchChats, which
 * only asks the view model to load when the network is available. Becoming the visible menu
 * fragment only records a screen view.
 */
package app.chat2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.Refreshable
import app.chat2.ChatBinding
import app.feed.CurrentUser
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.translations.ListLabels
import app.ui.applyEdgeColor
import app.ui.applyTypeface
import app.ui.parseColorOrDefault
import app.ui.setButtonTint
import app.ui.setImageTint
import app.ui.utf8ByteLength
import at.intros.api.commons.NetworkUtils
import com.zenredor.App
import app.chat3.ChatItemEntity
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class ChatListFragment : Hilt_ChatListFragment(), Refreshable {

    private lateinit var binding: ChatBinding
    private val viewModel: ChatListViewModel by viewModels()

    /**
     * Set to the last non-null query received from a search result, after that query has been
     * applied.
     */
    private var searchQuery: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Observers start after the listeners. A chat emission that arrives before any theme finds no
     * ChatListAdapter, so it only toggles visibility until setupRecycler replays the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerResultListeners()
        setupRefresh()
        observeViewModel()
        setupNewChatButton()
        applyFonts()
    }

    private fun setupNewChatButton() = binding.apply {
        actionButton.setOnClickListener { onNewChatClicked(it) }
    }

    private fun onNewChatClicked(view: View) = with(view) {
        (activity as? MainFragmentActivity)?.openHome()
    }

    private fun applyFonts() = binding.apply {
        applyTypeface(App.requireInstance().latoRegular, titleText)
        applyTypeface(App.requireInstance().latoRegular, actionButton)
    }

    private fun registerResultListeners() {
        registerSearchListener()
        registerFetchListener()
    }

    private fun registerFetchListener() {
        // The listeners sit on the activity's fragment manager, so results posted there by other
        // fragments reach this one. Tying them to viewLifecycleOwner removes them when the view is
        // destroyed.
        activity?.supportFragmentManager?.apply {
            setFragmentResultListener("FETCH_CHAT_LIST_REQUEST_KEY", viewLifecycleOwner) { _, bundle ->
                onFetchResult(bundle)
            }
        }
    }

    /**
     * A bundle without the purge key yields false from getBoolean, so the view model receives
     * false rather than null.
     */
    private fun onFetchResult(bundle: Bundle) =
        fetchChats(shouldPurgeCache = bundle.getBoolean("NEW_CONNECTION_CONTENT_SHOULD_PURGE_CACHE_BUNDLE_KEY"))

    private fun observeViewModel() {
        viewModel.container.observe(viewLifecycleOwner, ::onThemeChanged)
        viewModel.translations.observe(viewLifecycleOwner, ::onHeaderChanged)
        viewModel.user.observe(viewLifecycleOwner, ::onEventChanged)
        viewModel.chat.observe(viewLifecycleOwner, ::onChatsChanged)
        viewModel.loading.observe(viewLifecycleOwner, ::onLoadingChanged)
    }

    private fun onThemeChanged(theme: ContainerEntity?) {
        applyTheme(theme?.theme)
    }

    private fun onHeaderChanged(header: ListLabels?) {
        bindChatHeader(header!!)
    }

    private fun bindChatHeader(header: ListLabels) = binding.apply {
        titleText.text = header.title
        actionButton.text = header.subtitle
    }

    private fun onEventChanged(event: CurrentUser?) {
        // noop
    }

    private fun onChatsChanged(chats: List<ChatItemEntity>?) {
        showChats(chats!!)
    }

    private fun onLoadingChanged(loading: Boolean?) {
        setLoading(loading!!)
    }

    private fun setLoading(loading: Boolean) = binding.apply {
        swipeRefresh.isRefreshing = loading
    }

    /**
     * Each color goes through parseColorOrDefault, so a null theme or a missing field still
     * produces a usable color. Every theme emission replaces the adapter with a new one.
     */
    private fun applyTheme(theme: ContainerTheme?) = binding.apply {
        root.setBackgroundColor(parseColorOrDefault(theme?.backgroundColor))
        recyclerView.applyEdgeColor(parseColorOrDefault(theme?.backgroundColor))
        emptyChatContainer.setBackgroundColor(parseColorOrDefault(theme?.backgroundColor))
        swipeRefresh.setColorSchemeColors(parseColorOrDefault(theme?.accentColor))
        setImageTint(parseColorOrDefault(theme?.iconColor), headerImage)
        setupRecycler(
            itemBackgroundColor = parseColorOrDefault(theme?.itemBackgroundColor),
            itemAvatarColor = parseColorOrDefault(theme?.itemAvatarColor),
            itemPrimaryTextColor = parseColorOrDefault(theme?.itemPrimaryTextColor),
            itemSecondaryTextColor = parseColorOrDefault(theme?.itemSecondaryTextColor),
            accentColor = parseColorOrDefault(theme?.accentColor),
            primaryTextColor = parseColorOrDefault(theme?.primaryTextColor),
        )
        setButtonTint(parseColorOrDefault(theme?.accentColor), actionButton)
        actionButton.setTextColor(parseColorOrDefault(theme?.primaryTextColor))
    }

    /**
     * Null arguments are passed through unchanged to the view model. When offline, no load is
     * requested and only the spinner is stopped, so a pull-to-refresh does not keep spinning.
     */
    private fun fetchChats(
        search: String? = null,
        shouldPurgeCache: Boolean? = null,
        cache: Boolean? = null
    ) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            viewModel.loadChats(
                search = search,
                shouldPurgeCache = shouldPurgeCache,
                cache = cache,
            )
        } else {
            setLoading(loading = false)
        }
    }

    private fun setupRefresh() = binding.apply {
        swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        fetchChats()
    }

    /**
     * The adapter update is launched as a coroutine on the fragment's lifecycleScope, while the
     * visibility switch runs at once. An empty list hides the recycler.
     */
    private fun showChats(chats: List<ChatItemEntity>): RecyclerView = binding.apply {

        lifecycleScope.launch {
            (recyclerView.adapter as? ChatListAdapter)?.setChatList(chats)
        }

        recyclerView.visibility = when (chats.isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }

    }.recyclerView

    private fun setupRecycler(
        itemBackgroundColor: Int,
        itemAvatarColor: Int,
        itemPrimaryTextColor: Int,
        itemSecondaryTextColor: Int,
        accentColor: Int,
        primaryTextColor: Int,
    ): RecyclerView = binding.apply {
        // A fresh LinearLayoutManager and adapter are created on every call, so item colors always
        // match the latest theme.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = ChatListAdapter(
            itemBackgroundColor = itemBackgroundColor,
            itemAvatarColor = itemAvatarColor,
            itemPrimaryTextColor = itemPrimaryTextColor,
            itemSecondaryTextColor = itemSecondaryTextColor,
            accentColor = accentColor,
            primaryTextColor = primaryTextColor,
            onChatSelected = { chat -> onChatItemClicked(chat) },
            formatTime = { time -> viewModel.formatTime(time) },
        )
        // The new adapter starts empty, so the list the view model already holds is pushed into it
        // straight away.
        val chats = viewModel.chat.value

        if (chats != null) {
            showChats(chats)
        }
    }.recyclerView

    /**
     * Always opens the chat as unencrypted, passing the item's name as the title and its unread
     * count.
     */
    private fun onChatItemClicked(chat: ChatItemEntity) =
        (activity as? MainFragmentActivity)?.openChat(
            thingId = chat.thingId,
            encrypted = false,
            title = chat.name,
            newMessageCount = chat.newMessagesCount,
        )

    private fun registerSearchListener() {
        activity?.supportFragmentManager?.setFragmentResultListener("SEARCH_CHAT_REQUEST_KEY", viewLifecycleOwner) { _, bundle ->
            onSearchResult(bundle)
        }
    }

    /**
     * A bundle without a query string is ignored entirely and leaves searchQuery unchanged.
     */
    private fun onSearchResult(bundle: Bundle) {
        val query = bundle.getString("SEARCH_CHAT_BUNDLE_KEY")
        if (query != null) {
            onSearchQueryChanged(query)
            searchQuery = query
        }
    }

    // Short, non-empty queries hide the list and are not sent to the view model.
    private fun onSearchQueryChanged(query: String) = binding.apply {
        // Length is measured in UTF-8 bytes, not characters. "ab" (2 bytes) hides both views and
        // skips the fetch. "éa" is two characters but 3 bytes, so it is sent. An empty query is
        // sent as an empty search.
        val isQueryInvalid = query.utf8ByteLength() < 3 && query.isNotEmpty()
        recyclerView.visibility = when (isQueryInvalid) {
            true -> View.GONE
            false -> View.VISIBLE
        }
        // For a query that passes the check, the empty-state container is made visible together
        // with the recycler.
        emptyChatContainer.visibility = when (isQueryInvalid) {
            true -> View.GONE
            false -> View.VISIBLE
        }
        when (isQueryInvalid) {
            true -> null
            false -> fetchChats(
                search = query,
            )
        }
    }

    /**
     * Becoming visible only calls refresh and does not reload the chat list.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            refresh()
        }
    }

    /**
     * Screen views are tracked only while the fragment is attached, not being removed, and has a
     * context.
     */
    override fun refresh() {
        if (!isDetached && !isRemoving && context != null) {
            viewModel.trackScreenView()
        }
    }

    companion object
}

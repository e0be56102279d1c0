/*
 * Shows the user feed as a vertical list of blocks and passes taps on them on to the host
 * activity. The view model's theme, items, refresh state and badge labels are observed against the
 * view's lifecycle and pushed into a single block adapter and the swipe-refresh control. Taps come
 * back from the adapter either as a block-level action described by strings or as a single item.
 * Both are turned into calls on the activity only when it is a MainFragmentActivity; otherwise the
 * tap does nothing. A swipe forces a refresh, and the feed is fetched again whenever the
 * fragment's menu becomes visible while it is attached.
 */
package userfeed

import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import at.intros.api.models.meeting.MeetingStatus
import app.badge.Labels
import app.base.Refreshable
import blocks.BlockAdapter
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity
import com.zenredor.ui.main.MainFragmentActivity
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.binding.FragmentUserFeedBinding
import dagger.hilt.android.AndroidEntryPoint
import app.feed.CurrentUser
import app.ui.parseColorOrDefault
import app.base.BaseFragment
import userfeed.UserFeedViewModel

@AndroidEntryPoint(BaseFragment::class)
class UserFeedFragment : Hilt_UserFeedFragment(), Refreshable {

    /**
     * Set in createContentView. onViewCreated, updateColors and onDestroyView all read it, so
     * using it before that call makes lateinit throw.
     */
    private lateinit var binding: FragmentUserFeedBinding

    private val viewModel: UserFeedViewModel by viewModels()
    /**
     * Built on first access and then held by the fragment, so the same instance, with its list,
     * colors and badge, is reattached when the view is re-created.
     */
    private val adapter: BlockAdapter by lazy { createAdapter() }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves the root unattached; the caller adds the returned view to the
        // container.
        binding = FragmentUserFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter calls back into this fragment through these references. Time formatting is
     * delegated to the view model.
     */
    private fun createAdapter() = BlockAdapter(
        onBlockClick = ::onBlockClicked,
        onBlockItemClick = ::onBlockItemClicked,
        formatTime = ::formattedTime
    )

    private fun formattedTime(item: UserFeedBlockItemEntity): Spannable {
        return viewModel.formatTime(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            // The qualifiers are needed: inside apply, bare context and adapter would resolve to
            // the RecyclerView's own properties.
            layoutManager = LinearLayoutManager(this@UserFeedFragment.context)
            adapter = this@UserFeedFragment.adapter
        }

        observeViewModel()
        setupRefresh()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the destroyed RecyclerView lets go of it.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Observing with viewLifecycleOwner drops these observers when the view is destroyed. They are
     * registered afresh on the next onViewCreated, so they don't stack up.
     */
    private fun observeViewModel() = viewModel.apply {
        containerState.observe(viewLifecycleOwner, ::onUiStateChanged)
        events.observe(viewLifecycleOwner, ::ignoreEvent)
        items.observe(viewLifecycleOwner, ::onItemsChanged)
        isRefreshing.observe(viewLifecycleOwner, ::onRefreshingChanged)
        badgeInfo.observe(viewLifecycleOwner, ::onActionChanged)
    }

    private fun ignoreEvent(events: CurrentUser?) {}

    private fun onUiStateChanged(uiState: ContainerEntity?) {
        // A null state hands a null theme to updateColors, so every color there comes from
        // parseColorOrDefault's null path.
        updateColors(uiState?.theme)
    }

    private fun setupRefresh() {
        binding.swipeRefresh.setOnRefreshListener { refreshFeed() }
    }

    private fun refreshFeed() {
        viewModel.forceRefresh()
    }

    private fun updateColors(theme: ContainerTheme?) {
        binding.apply {
            // The primary color is used both for the container background and as the adapter's
            // first color.
            feedContainer.setBackgroundColor(theme?.primaryColor.parseColorOrDefault())
            swipeRefresh.setColorSchemeColors(theme?.accentColor.parseColorOrDefault())
            adapter.setColors(
                theme?.primaryColor.parseColorOrDefault(),
                theme?.textColor.parseColorOrDefault(),
                theme?.surfaceColor.parseColorOrDefault()
            )
        }
    }

    private fun onActionChanged(badgeInfo: Labels?) {
        adapter.setBadge(badgeInfo)
    }

    private fun onItemsChanged(items: List<UserFeedBlockItemEntity>) {
        submitList(items)
    }

    private fun onRefreshingChanged(refreshing: Boolean) {
        // The view model drives the spinner, so a swipe shows it until the view model reports
        // false.
        binding.swipeRefresh.isRefreshing = refreshing
    }

    private fun submitList(list: List<UserFeedBlockItemEntity>) {
        adapter.submitList(list)
    }

    private fun onBlockItemClicked(item: UserFeedBlockItemEntity) {
        // The item's block type picks the destination. Carousel banners don't navigate directly;
        // they reuse the block-level action path.
        when (BlockType.from(item)) {
            BlockType.THING -> openThing(item)
            BlockType.SESSION -> openSession(item)
            BlockType.MEETING -> openMeeting(item)
            BlockType.CAROUSEL_BANNER -> handleCarouselBanner(item)
        }
    }

    /**
     * The arguments are positional, so actionValue arrives as meetingId and eventId is always
     * null. For example, a banner whose action maps to SHOW_URL calls openUrl(actionUrl,
     * actionValue).
     */
    private fun handleCarouselBanner(item: UserFeedBlockItemEntity) = onBlockClicked(
        item.actionType,
        item.actionValue,
        item.actionStatus,
        item.actionUrl,
        item.actionCode,
        item.actionTitle,
        item.blockId,
        null
    )

    /**
     * meetingId carries a different value per action: a username for SHOW_LIST, an active event id
     * for SHOW_FLOOR_PLAN, and openUrl's second argument for SHOW_URL.
     */
    private fun onBlockClicked(
        navigationAction: String?,
        meetingId: String?,
        meetingStatus: String? = null,
        url: String? = null,
        code: String? = null,
        title: String? = null,
        blockId: Long? = null,
        eventId: Int? = null
    ) {
        // A null action string, or one that fromValue maps to null, returns here without
        // navigating.
        val action = NavigationAction.fromValue(navigationAction) ?: return

        when (action) {
            NavigationAction.SHOW_MATCH -> {
                (activity as? MainFragmentActivity)?.openSwipe(meetingId)
            }

            NavigationAction.SHOW_EVENT_AGENDA -> {
                (activity as? MainFragmentActivity)?.openEventProgram(eventId, meetingId)
            }

            NavigationAction.SHOW_SCHEDULE -> {
                (activity as? MainFragmentActivity)?.onMeetingStatusChanged(meetingStatus)
            }

            NavigationAction.SHOW_MEETING_SCHEDULED -> {
                (activity as? MainFragmentActivity)?.onMeetingStatusChanged(MeetingStatus.MEETING_SCHEDULED.value)
            }

            NavigationAction.SHOW_MEETING_PENDING -> {
                (activity as? MainFragmentActivity)?.onMeetingStatusChanged(MeetingStatus.MEETING_PENDING.value)
            }

            NavigationAction.SHOW_CHAT_LIST -> {
                (activity as? MainFragmentActivity)?.openChatList()
            }

            NavigationAction.SHOW_INTERESTED_IN_YOU_LIST -> {
                (activity as? MainFragmentActivity)?.openInterestedInYou()
            }

            NavigationAction.SHOW_SKIPPED_LIST -> {
                (activity as? MainFragmentActivity)?.openSkipped()
            }

            NavigationAction.SHOW_INTERESTED_LIST -> {
                (activity as? MainFragmentActivity)?.openInterested()
            }

            // eventId is widened to Long for the list id; a null eventId stays null.
            NavigationAction.SHOW_LIST -> {
                (activity as? MainFragmentActivity)?.openListScreen(
                    username = meetingId,
                    listName = title,
                    listId = eventId?.toLong()
                )
            }


            // For this action the url field holds the floor map id.
            NavigationAction.SHOW_FLOOR_PLAN -> {
                (activity as? MainFragmentActivity)?.openLocationOptIn(
                    floorMapId = url,
                    activeEventId = meetingId
                )
            }

            NavigationAction.SHOW_URL -> {
                (activity as? MainFragmentActivity)?.openUrl(url, meetingId)
            }

            NavigationAction.SHOW_SCANNER -> {
                (activity as? MainFragmentActivity)?.openBarcodeScanner()
            }

            NavigationAction.SHOW_SCAN_ID -> {
                (activity as? MainFragmentActivity)?.openQrCode(code)
            }

            NavigationAction.SHOW_SCANNED_LIST -> {
                (activity as? MainFragmentActivity)?.openScanned()
            }

            NavigationAction.SHOW_SCANNED_BY_LIST -> {
                (activity as? MainFragmentActivity)?.openScannedYou()
            }
        }
    }

    /**
     * The session is opened by the item's id as a string.
     */
    private fun openSession(item: UserFeedBlockItemEntity) =
        (activity as? MainFragmentActivity)
            ?.openSessionDetail(item.id.toString())

    private fun openMeeting(item: UserFeedBlockItemEntity) {
        // Use the other side of the meeting when the view model reports a match for the first id
        val meetingId = if (viewModel.isCurrentUser(item.fromUserId))
            item.toUserId else item.fromUserId

        // When the chosen side is null, no route is opened. Otherwise the item id goes first and
        // an empty string fills the second argument.
        if (meetingId == null) return

        (activity as? MainFragmentActivity)
            ?.openMeetingRoute(item.id.toString(), "", meetingId)
    }

    private fun openThing(item: UserFeedBlockItemEntity) {
        // A thing id of 0 means none is set, so the item's own id is used instead
        val id = item.thingId.takeIf { it != 0L } ?: item.id
        (activity as? MainFragmentActivity)?.openUserThing(id)
    }


    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Only becoming visible triggers a fetch; hiding the menu does nothing beyond the base
        // call.
        if (menuVisible) refresh()
    }

    override fun refresh() {
        // The fetch is skipped while the fragment has no context, is detached or is being removed,
        // since this can be called from outside through Refreshable.
        if (isDetached || isRemoving || context == null) return
        // The swipe path calls forceRefresh instead; this visibility and Refreshable path uses
        // fetchFeed.
        viewModel.fetchFeed()
    }
}

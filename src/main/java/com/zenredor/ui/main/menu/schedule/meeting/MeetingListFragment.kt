/*
 * Shows the user's meeting schedule as a list backed by MeetingScheduleViewModel, with a search
 * and filter bar, pull-to-refresh and a compose placeholder. When the view is created, it
 * registers fragment-result listeners, wires the views and observes the view model's LiveData,
 * then requests a meetings refresh. Adapter callbacks either go to view-model actions or open
 * screens on MainFragmentActivity. The compose view and the list swap visibility: showProgress
 * shows compose and hides the list, while showMeetings does the reverse. Theme colours from the
 * container LiveData recolour the root, filter bar and adapter.
 */
package com.zenredor.ui.main.menu.schedule.meeting

import app.binding.MainListBinding
import dagger.hilt.android.AndroidEntryPoint
import schedule.ComposableProvider
import schedule.MeetingBaseFragment
import app.meeting2.MeetingScheduleViewModel
import app.ui.parseColorOrDefault
import utils.scrollToIndex
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import at.intros.api.models.ScheduleItem
import at.intros.api.models.User
import com.zenredor.ui.main.MainFragmentActivity
import com.zenredor.ui.main.menu.filter.SearchAndFilterView
import adapters.MeetingAdapter
import app.container.ContainerEntity
import badges.MeetingCounts
import app.feed.isActive

/**
 * Hilt generates Hilt_MeetingListFragment, which this class extends; the annotation argument names
 * MeetingBaseFragment as the class that the generated base in turn extends.
 */
@AndroidEntryPoint(MeetingBaseFragment::class)
class MeetingListFragment : Hilt_MeetingListFragment() {

    /**
     * Assigned in onCreateView; being lateinit, any access before that throws.
     */
    private lateinit var binding: MainListBinding

    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation but is
     * not shared with other fragment instances.
     */
    private val viewModel: MeetingScheduleViewModel by viewModels()

    companion object

    private fun scrollToItem(
        binding: MainListBinding,
        fragment: MeetingListFragment,
        list: List<ScheduleItem>
    ) {
        binding.recyclerView.scrollToIndex(fragment.findCurrentIndex(list))
    }

    // Index of the first item that is ongoing or upcoming, otherwise 0
    private fun findCurrentIndex(list: List<ScheduleItem>): Int {
        // The first match returns at once, so an ongoing item wins over a later future one. For
        // example, [past, past, future] gives 2, while an empty or all-past list gives 0, the top.
        list.forEachIndexed { index, item ->
            if (item.isHappeningNow || item.isInFuture) return index
        }
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = MainListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run before observeViewModel, because the observers cast
        // recyclerView.adapter to MeetingAdapter and quietly skip their update when no adapter is
        // set.
        registerResultListeners()
        setupViews()
        observeViewModel()
        viewModel.refreshMeetings()
    }

    override fun onDetach() {
        // Clears view-model state through reset before the fragment leaves its activity;
        // resetFilters uses the same call ahead of a refresh.
        viewModel.reset()
        super.onDetach()
    }

    private fun setupViews() {
        setupSwipeRefresh()
        setupRecyclerView()
        setupSearchAndFilter()
        initComposeView()
    }

    private fun setupSwipeRefresh() {
        with(binding.swipeRefreshLayout) {
            // A pull reloads both the meetings and the profile; the spinner is stopped by the
            // loading LiveData observer through setRefreshing, not here.
            setOnRefreshListener {
                viewModel.refreshMeetings()
                viewModel.refreshProfile()
            }
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            // The adapter gets lambdas rather than the fragment, and each one forwards to a
            // private handler below. The rating lambdas also pass a rate callback, which the
            // handlers call only for items that are not meetings.
            val adapter = MeetingAdapter(
                timeDateUseCase = viewModel.timeDateUseCase,
                onMeetingClicked = { meeting -> onMeetingClicked(meeting) },
                isRead = { scheduleItem -> isSeen(scheduleItem) },
                isCurrentUser = { id -> isCurrentUser(id) },
                onAcceptMeetingClicked = { onAcceptMeetingClicked(it) },
                onDeclineMeetingClicked = { onDeclineMeetingClicked(it) },
                onRescheduleMeetingClicked = { onRescheduleMeetingClicked(it) },
                onRecommendedAddClicked = { onRecommendedAddClicked(it) },
                onRecommendedSkipClicked = { onRecommendedSkipClicked(it) },
                onRatingGoodClicked = { schedule: ScheduleItem, rate: () -> Unit ->
                    onRatingGoodClicked(schedule, rate)
                },
                onRatingBadClicked = { schedule: ScheduleItem, rate: () -> Unit ->
                    onRatingBadClicked(schedule, rate)
                },
                onRatingNoMeetingClicked = { schedule: ScheduleItem, rate: () -> Unit ->
                    onRatingNoMeetingClicked(schedule, rate)
                },
                isMeetingVisible = { meeting ->
                    viewModel.hasFeedback(meeting)
                }
            )
            // The explicit this is needed because the local val adapter shadows the RecyclerView
            // property.
            this.adapter = adapter
        }
    }

    private fun setupSearchAndFilter() {
        with(binding.searchAndFilterView) {
            setSearchAndFilterListener(object : SearchAndFilterView.SearchAndFilterListener {
                override fun onSearchClicked() = onSearchOpened(this@MeetingListFragment)
                override fun onResetClicked() = onFiltersReset(this@MeetingListFragment)
                // A null query is ignored, so no search runs; onCloseClicked does nothing.
                override fun onQueryChanged(query: String?) {
                    query?.run { viewModel.searchMeetings(this) }
                }

                override fun onCloseClicked() {
                }

                override fun onApplyClicked() = onReloadRequested(this@MeetingListFragment)
                override fun onClearClicked() = onReloadRequested(this@MeetingListFragment)
                override fun onFilterClicked() = onFilterRequested(this@MeetingListFragment)
            })
            setFilterType(SearchAndFilterView.FilterType.SCHEDULE)
            // Initial count only; showMeetings sets it again after each list update.
            setCount(viewModel.getMeetingCount())
        }
    }

    private fun onSearchOpened(fragment: MeetingListFragment) {
        // Opening search only reveals secondaryView; the list itself is untouched until a reload
        // hides it again.
        fragment.showEmptyState()
    }

    private fun onFiltersReset(fragment: MeetingListFragment) {
        fragment.resetFilters()
    }

    private fun onReloadRequested(fragment: MeetingListFragment) {
        fragment.reloadMeetings()
    }

    private fun onFilterRequested(fragment: MeetingListFragment) {
        fragment.showScheduleFilter()
    }

    private fun initComposeView() {
        with(binding.composeView) {
            // This content is what showProgress reveals while the list is hidden.
            setContent(ComposableProvider.createContent())
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed and
     * is added again on the next onViewCreated. The empty observer gives userLive an active
     * observer; applyThemeColors reads its value directly. The !! on meetings, stats and selected
     * user throws if those LiveData emit null.
     */
    private fun observeViewModel(): MeetingScheduleViewModel =
        viewModel.apply {
            userLive.observe(viewLifecycleOwner) { }
            getContainer().observe(viewLifecycleOwner) { applyThemeColors(it) }
            getMeetingStats().observe(viewLifecycleOwner) { onFilterChanged(this@MeetingListFragment, it!!) }
            getMeetings().observe(viewLifecycleOwner) { showMeetings(it!!) }
            getSelectedMeetingUser().observe(viewLifecycleOwner) { onUserSelected(this@MeetingListFragment, it!!) }
            getTitleLive().observe(viewLifecycleOwner) { showMessage(it) }
            getSubtitleLive().observe(viewLifecycleOwner) { showMessage(it) }
            getNotifyEvent().observe(viewLifecycleOwner) { showProgress() }
            getLoadingLive().observe(viewLifecycleOwner) { setRefreshing(this@MeetingListFragment, it) }
        }

    private fun setRefreshing(fragment: MeetingListFragment, isLoading: Boolean) {
        fragment.binding.swipeRefreshLayout.isRefreshing = isLoading
    }

    private fun onFilterChanged(fragment: MeetingListFragment, stats: MeetingCounts) {
        fragment.applyFilterStats(stats)
    }

    /**
     * The badge counts go to the adapter, and eight counts go to the filter view in the order
     * total, pending, accepted, declined, hybrid, in-person, virtual, unread, which must match the
     * order of setStats parameters.
     */
    private fun applyFilterStats(stats: MeetingCounts) {
        (binding.recyclerView.adapter as? MeetingAdapter)?.updateBadge(stats)
        with(binding.searchAndFilterView) {
            setStats(
                stats.totalCount(),
                stats.pendingCount(),
                stats.acceptedCount(),
                stats.declinedCount(),
                stats.hybridCount(),
                stats.inPersonCount(),
                stats.virtualCount(),
                stats.unreadCount(),
            )
        }
    }

    private fun applyThemeColors(theme: ContainerEntity?) {
        with(binding) {
            // With a null theme, every parseColorOrDefault call receives null.
            swipeRefreshLayout.setColorSchemeColors(parseColorOrDefault(theme?.theme?.primary))
            root.setBackgroundColor(parseColorOrDefault(theme?.theme?.background))
            searchAndFilterView.setColors(
                parseColorOrDefault(theme?.theme?.filterColor),
                parseColorOrDefault(theme?.theme?.filterIconColor),
                parseColorOrDefault(theme?.theme?.filterBackground),
            )
            recyclerView.setBackgroundColor(parseColorOrDefault(theme?.theme?.background))
            (recyclerView.adapter as? MeetingAdapter)?.applyColors(
                background = parseColorOrDefault(theme?.theme?.background),
                cardBackground = parseColorOrDefault(theme?.theme?.cardColor),
                cardBorder = parseColorOrDefault(theme?.theme?.dividerColor),
                cardBadge = parseColorOrDefault(theme?.theme?.badgeColor),
                isCard = (theme?.isOwn != true)
                        && (theme?.type == "in_person"),
                isInPerson = isInPerson(theme?.type),
                isHybrid = isHybrid(theme?.type),
                isVirtual = isVirtual(theme?.type),
                hasBorder = viewModel.userLive.value?.isActive() == true
            )
            searchAndFilterView.setFilterTextAndIconColor(
                parseColorOrDefault(theme?.theme?.filterIconColor)
            )
        }
    }

    private fun onUserSelected(
        fragment: MeetingListFragment,
        selectedMeetingUser: Pair<User?, ScheduleItem>
    ) {
        // Reached through getSelectedMeetingUser, which onRescheduleMeetingClicked feeds by way of
        // loadOtherParty.
        fragment.openMeetingRequest(
            selectedMeetingUser
        )
    }

    private fun showEmptyState() {
        // isGone = true in hideEmptyState sets GONE, so the view takes no layout space.
        binding.secondaryView.isVisible = true
    }

    private fun hideEmptyState() {
        binding.secondaryView.isGone = true
    }

    private fun reloadMeetings() {
        viewModel.refreshMeetings()
        hideEmptyState()
    }

    private fun resetFilters() {
        // Resets before refreshing, so the refresh runs on the cleared state.
        viewModel.reset()
        viewModel.refreshMeetings()
        hideEmptyState()
    }

    private fun isCurrentUser(id: String): Boolean {
        return viewModel.isUser(id)
    }

    private fun isVirtual(id: String?): Boolean {
        // Case-insensitive substring test; a null type yields false.
        return id?.contains("virtual", true) ?: false
    }

    private fun isHybrid(id: String?): Boolean {
        return id?.contains("hybrid", true) ?: false
    }


    private fun isInPerson(id: String?): Boolean {
        return id?.contains("in_person", true) ?: false
    }

    private fun isSeen(scheduleItem: ScheduleItem): Boolean =
        viewModel.isSeen(scheduleItem)


    private fun showMeetings(it: List<ScheduleItem>) = with(binding) {
        (recyclerView.adapter as? MeetingAdapter)?.updateMeetings(it)

        // itemCount is read after updateMeetings, so it reflects the list just passed in. An empty
        // list shows the empty state and calls showProgress, after which the lines below hide
        // composeView and show the list.
        if (recyclerView.adapter?.itemCount == 0) {
            showEmptyState()
            showProgress()
        } else {
            hideEmptyState()
        }
        searchAndFilterView.setCount(viewModel.getMeetingCount())
        composeView.isGone = true
        recyclerView.isVisible = true

        // Scroll to current index in list
        recyclerView.post {
            // post defers the scroll until the pending layout pass, so the new items exist before
            // the index is applied.
            scrollToItem(binding, this@MeetingListFragment, it)
        }
    }

    private fun showProgress() = with(binding) {
        composeView.isVisible = true
        recyclerView.isGone = true
    }

    private fun onMeetingClicked(meeting: ScheduleItem): Any? {
        // Team meetings are ignored. Meetings open the meeting screen with an empty second
        // argument, and other items open a session whose program item is looked up by id, which is
        // null when the id is null.
        if (meeting.isTeamMeeting) return Unit
        return if (meeting.isMeeting) {
            (activity as? MainFragmentActivity)?.openMeeting(
                meeting.id,
                "",
                meeting.otherPartyId,
                meeting
            )
        } else {
            (activity as? MainFragmentActivity)?.openSession(
                meeting.id,
                meeting.id?.let { viewModel.getEventProgramItem(it) }
            )
        }
    }

    /**
     * For meetings, the rating is not sent here but the meeting screen opens instead; for other
     * items, the view model rates by id (skipped when the id is null), then onRated lets the
     * adapter update.
     */
    private fun onRatingGoodClicked(scheduleItem: ScheduleItem, onRated: () -> Unit) =
        if (scheduleItem.isMeeting) {
            showRated(scheduleItem)
        } else {
            scheduleItem.id?.let { viewModel.ratePositive(it, scheduleItem.isMeeting) }
            onRated()
        }

    private fun onRatingBadClicked(scheduleItem: ScheduleItem, onRated: () -> Unit) =
        if (scheduleItem.isMeeting) {
            showNotRated(scheduleItem)
        } else {
            scheduleItem.id?.let { viewModel.rateNegative(it, scheduleItem.isMeeting) }
            onRated()
        }

    private fun onRatingNoMeetingClicked(scheduleItem: ScheduleItem, onRated: () -> Unit) =
        if (scheduleItem.isMeeting) {
            showMeetingDidntHappen(scheduleItem)
        } else {
            scheduleItem.id?.let { viewModel.rateNeutral(it, scheduleItem.isMeeting) }
            onRated()
        }

    private fun onRecommendedAddClicked(it: ScheduleItem) =
        viewModel.addMeeting(it)


    private fun onRecommendedSkipClicked(it: ScheduleItem) =
        viewModel.markSeen(it)


    /**
     * Accept maps to joinMeeting and decline to leaveMeeting, both on the view model.
     */
    private fun onAcceptMeetingClicked(it: ScheduleItem) = viewModel.joinMeeting(it)


    private fun onRescheduleMeetingClicked(it: ScheduleItem) =
        viewModel.loadOtherParty(it)

    /**
     * openSchedule is true only while the item has not ended; a non-numeric id becomes a null
     * scheduleId.
     */
    private fun openMeetingRequest(pair: Pair<User?, ScheduleItem>) =
        (activity as? MainFragmentActivity)?.openCreateMeeting(
            user = pair.first,
            openSchedule = !pair.second.hasEnded(),
            scheduleId = pair.second.id?.toIntOrNull()
        )

    /**
     * showMeetingDidntHappen, showNotRated and showRated differ only in the final argument: 0, 1
     * and 2 respectively.
     */
    private fun showMeetingDidntHappen(scheduleItem: ScheduleItem) =
        (activity as? MainFragmentActivity)?.openMeeting(
            scheduleItem.id,
            "",
            scheduleItem.otherPartyId,
            scheduleItem,
            true,
            0
        )

    private fun showNotRated(scheduleItem: ScheduleItem) =
        (activity as? MainFragmentActivity)?.openMeeting(
            scheduleItem.id,
            "",
            scheduleItem.otherPartyId,
            scheduleItem,
            true,
            1
        )

    private fun showRated(scheduleItem: ScheduleItem) =
        (activity as? MainFragmentActivity)?.openMeeting(
            scheduleItem.id,
            "",
            scheduleItem.otherPartyId,
            scheduleItem,
            true,
            2
        )

    /**
     * Does nothing when the activity is not a MainFragmentActivity.
     */
    private fun showScheduleFilter() = with(activity as? MainFragmentActivity) {
        this?.openScheduleFilter()
    }

    private fun onDeclineMeetingClicked(meeting: ScheduleItem) =
        viewModel.leaveMeeting(meeting)

    private fun registerResultListeners() {
        registerGetListListener()
        registerUserFetchListener()
    }

    /**
     * The key and result are unused; any result refreshes the profile.
     */
    private fun onUserFetchRequest(fragment: MeetingListFragment, key: String, result: Bundle) {
        fragment.viewModel.refreshProfile()
    }

    private fun registerUserFetchListener() {
        // Listening on the activity's fragment manager lets results set through that manager by
        // other fragments reach this one. It returns early when there is no activity. A later
        // registration for the same key replaces the earlier listener.
        val rootFm = activity?.supportFragmentManager ?: return
        rootFm.setFragmentResultListener(
            "MEETING_LIST_FRAGMENT_FETCH_USER_REQUEST_KEY",
            viewLifecycleOwner
        ) { key, result -> onUserFetchRequest(this@MeetingListFragment, key, result) }
    }

    private fun registerGetListListener() {
        val rootFm = activity?.supportFragmentManager ?: return
        rootFm.setFragmentResultListener("MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY", viewLifecycleOwner) { key, bundle ->
            onGetListResult(this@MeetingListFragment, key, bundle)
        }
    }

    private fun onGetListResult(fragment: MeetingListFragment, key: String, bundle: Bundle) {
        // Refreshes only when the bundle carries true; a missing key counts as false.
        if (bundle.getBoolean("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY", false)) {
            fragment.viewModel.refreshMeetings()
        }
    }
}

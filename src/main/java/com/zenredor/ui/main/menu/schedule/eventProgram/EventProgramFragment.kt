/*
 * Shows an event program screen: a horizontal date strip above a list of sessions, with search,
 * filters, pull-to-refresh and attendance changes. onCreate copies an optional prefiltered agenda
 * id and title from the arguments into the EventProgramViewModel. onViewCreated then wires
 * LiveData observers that push the container theme, translations, dates and program state into the
 * binding. User actions go back to the ViewModel (search, filter reset, date selection, join or
 * select session) or to MainFragmentActivity for navigation, and the ViewModel answers through
 * those same observers. The program list switches between SessionListAdapter and
 * ProgramSectionAdapter depending on whether a state is a search result, and theme colors are
 * pushed to whichever adapter is current.
 */
package com.zenredor.ui.main.menu.schedule.eventProgram

import adapters.CalendarAdapter
import adapters.ProgramAdapter
import adapters.ProgramSectionAdapter
import adapters.SessionListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.commons.NetworkUtils
import at.intros.api.models.EventProgramItem
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import app.container.ContainerTheme
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogMandatorySessionBinding
import databinding.FragmentEventProgramBinding
import dialogs.ConfirmationDialog
import eventprogram.EventProgramBaseFragment
import app.eventprogram.EventProgramViewModel
import eventprogram.ProgramState
import eventprogram.SearchAndFilterListener
import java.util.Date
import kotlinx.coroutines.Job
import app.tabs.TabsFragment
import app.badge.Labels
import util.applyTypeface
import app.ui.parseColorOrDefault
import util.showToast
import app.ui.ViewUtils.tintImages
import app.ui.ViewUtils.tintTexts

/**
 * The annotation names EventProgramBaseFragment as the real superclass, while the class itself
 * extends Hilt_EventProgramFragment, which Hilt supplies to inject dependencies before onCreate
 * runs.
 */
@AndroidEntryPoint(EventProgramBaseFragment::class)
class EventProgramFragment : Hilt_EventProgramFragment() {

    /**
     * Assigned in onCreateView; reading it earlier, for example from onCreate, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentEventProgramBinding

    // ---------------------------------------------------------------------------
    // ViewModel initialisation
    // ---------------------------------------------------------------------------

    private val viewModel: EventProgramViewModel by viewModels()

    // ---------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or a missing key both give -1, and -1 with an empty title is
        // the same pair onDetach passes, so -1 stands for no prefiltered agenda.
        val agendaId = arguments?.getInt("ARGS_PREFILTERED_AGENDA_EXTENSION_ID", -1) ?: -1
        val agendaTitle = arguments?.getString("ARGS_PREFILTERED_AGENDA_TITLE", "") ?: ""
        // Set in onCreate so the selection is already in the ViewModel when onViewCreated calls
        // refreshContainer and loadEvents; it is applied again whenever the fragment is recreated
        // with the same arguments.
        viewModel.setContainerSelection(agendaId, agendaTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEventProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is tied to viewLifecycleOwner, so it can only be registered once a view
        // exists; every new view registers it again for its own lifecycle.
        registerFilterResultListener()

        // refreshContainer runs before the observers are attached; LiveData hands each observer
        // its latest value once the view lifecycle is started, so values produced here are still
        // rendered.
        with(viewModel) {
            refreshContainer()
            observeViewModel()
        }

        // The observers above fire only after onViewCreated returns and the view lifecycle reaches
        // STARTED, so bindAll has already installed the layout manager and a session list adapter
        // before the first program state is rendered.
        binding.bindClickListeners()
        binding.bindAll()
        viewModel.loadEvents()

        // The six function references are passed by position, so their order must match the
        // parameter order of SearchAndFilterListener: filter, open search, clear filters, cancel,
        // clear text and search.
        binding.searchAndFilterView.setSearchAndFilterListener(
            SearchAndFilterListener(
                ::openEventFilterFragment,
                ::showSearchOverlay,
                ::clearFilters,
                ::cancelSearchAndLoadEventProgram,
                ::clearSearchText,
                ::searchEventProgram,
            )
        )
    }

    /**
     * Resets the filter and puts the container selection back to the -1 and empty-title default
     * that onCreate uses when no arguments are given.
     */
    override fun onDetach() {
        viewModel.resetFilter()
        viewModel.setContainerSelection(-1, "")
        super.onDetach()
    }

    // ---------------------------------------------------------------------------
    // Filter result listener
    // ---------------------------------------------------------------------------

    /**
     * Registers the fragment result listener for the filter results.
     */
    private fun registerFilterResultListener() {
        // The result listener is set with the view, for as long as the view lives.
        val fm = activity?.supportFragmentManager ?: return
        // Registration happens only while the fragment has an activity; the early return above
        // skips it otherwise.
        setFilterResultListener()
    }

    private fun setFilterResultListener() {
        // The listener lives on the activity's fragment manager, so the filter screen must post
        // its result there under this request key. The fragment manager keeps a result posted
        // while no view exists and delivers it once a listener for the key is registered and
        // started.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "EVENT_PROGRAM_FRAGMENT_FILTERS_REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, args ->
            if (args.getBoolean("EVENT_PROGRAM_FRAGMENT_FILTERS_BUNDLE_KEY", false)) {
                viewModel.reloadFilters()
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Click listeners
    // ---------------------------------------------------------------------------

    private fun FragmentEventProgramBinding.bindClickListeners() {
        // Navigation and the card sheet only react when the host is a MainFragmentActivity, since
        // both helpers use a safe cast.
        backButton.setOnClickListener { navigateBack() }
        infoBanner.root.setOnClickListener { openCardSheet() }
    }

    // ---------------------------------------------------------------------------
    // Initial content binding
    // ---------------------------------------------------------------------------

    private fun FragmentEventProgramBinding.bindAll(): FragmentEventProgramBinding = apply {
        val app = App.requireInstance()
        applyTypeface(app.latoBold, emptyState.title, titleText)
        applyTypeface(app.latoRegular, emptyState.message, infoBanner.label)
        // Order matters: the session list adapter gives programList its LinearLayoutManager, which
        // setupProgramAdapter later relies on. The banner and title are then set from the
        // ViewModel's current values.
        setupSessionListAdapter()
        setupSwipeRefresh()
        refreshAttendanceVisibility()
        bindTitle()
    }

    /** Shows the title bar only for session-active containers. */
    private fun FragmentEventProgramBinding.bindTitle(): FragmentEventProgramBinding = apply {
        // Read once per view; a later change in the session state does not update the title bar
        // until the view is created again.
        titleContainer.isGone = viewModel.isSessionActive().not()
        titleText.text = viewModel.title
    }

    // ---------------------------------------------------------------------------
    // ViewModel observations
    // ---------------------------------------------------------------------------

    /**
     * Wires all LiveData observers of the ViewModel and returns it.
     */
    private fun EventProgramViewModel.observeViewModel(): EventProgramViewModel = apply {
        // A null container or theme is passed through, and applyResTheme then takes every color
        // from parseColorOrDefault applied to null.
        containerLive.observe(viewLifecycleOwner) { container ->
            this@EventProgramFragment.binding.applyTheme(container?.theme)
        }
        // Translations change only the header, the empty state and the search bar here; the
        // adapters read translationsLive.value when they are built, so they pick up new texts only
        // when the next program state builds a new adapter.
        translationsLive.observe(viewLifecycleOwner) { badge ->
            this@EventProgramFragment.binding.bindHeader(badge)
        }
        // The empty observer only keeps userLive active for the view's lifetime; nothing is
        // rendered from it.
        userLive.observe(viewLifecycleOwner) {}
        datesLive.observe(viewLifecycleOwner) { items ->
            this@EventProgramFragment.binding.setCalendarItems(items)
        }
        // Null states are skipped, so the list keeps showing the previous state.
        programLive.observe(viewLifecycleOwner) { state ->
            state?.let { this@EventProgramFragment.binding.bindProgramState(it) }
        }
        selectedDateLive.observe(viewLifecycleOwner) { date ->
            this@EventProgramFragment.binding.scrollCalendarToDate(date)
        }
        // The emitted value is ignored; every emission shows the empty state and refreshes the
        // filter indicator.
        emptyLive.observe(viewLifecycleOwner) {
            this@EventProgramFragment.binding.showEmptyState()
        }
        loadingLive.observe(viewLifecycleOwner) { isLoading ->
            this@EventProgramFragment.binding.swipeRefreshLayout.isRefreshing = isLoading
        }
        permissionMissingLive.observe(viewLifecycleOwner) {
            this@EventProgramFragment.showPermissionMissingMessage()
        }
        // The pair's first and second values go to updateItem only when the current adapter is a
        // ProgramAdapter; with any other adapter the update is dropped.
        updatedItemLive.observe(viewLifecycleOwner) { pair ->
            (this@EventProgramFragment.binding.programList.adapter as? ProgramAdapter)
                ?.updateItem(pair.first, pair.second)
        }
        // The value is used as an adapter position, so it must be in range for the adapter
        // installed at that moment, which may have been swapped by a newer program state.
        sessionErrorLive.observe(viewLifecycleOwner) { idx ->
            this@EventProgramFragment.binding.programList.adapter?.notifyItemChanged(idx)
        }
        errorMessageLive.observe(viewLifecycleOwner) {
            this@EventProgramFragment.showErrorMessage()
        }
        itemChangedLive.observe(viewLifecycleOwner) { idx ->
            this@EventProgramFragment.binding.programList.adapter?.notifyItemChanged(idx)
        }
        // The toast is skipped while the fragment has no activity.
        toastMessageLive.observe(viewLifecycleOwner) { message ->
            val activity = this@EventProgramFragment.activity ?: return@observe
            showToast(activity, message, Toast.LENGTH_LONG, false)
        }
        filterEnabledLive.observe(viewLifecycleOwner) { enabled ->
            this@EventProgramFragment.binding.updateFilterButton(enabled == true)
        }
    }

    // ---------------------------------------------------------------------------
    // View helpers
    // ---------------------------------------------------------------------------

    /**
     * Renders the texts of a [Labels] into the header, the empty state and the search bar.
     */
    private fun FragmentEventProgramBinding.bindHeader(badge: Labels): FragmentEventProgramBinding = apply {
        // Only sets texts; visibility of the empty state and banner is decided elsewhere.
        emptyState.title.text = badge.emptyProgramTitle
        emptyState.message.text = badge.emptyProgramMessage
        infoBanner.label.text = badge.bannerText
        // The eight texts are passed by position and must keep the order setTexts expects.
        searchAndFilterView.setTexts(
            badge.searchHint,
            badge.filterLabel,
            badge.cancelText,
            badge.clearLabel,
            badge.searchLabel,
            badge.applyLabel,
            badge.resetFiltersLabel,
            badge.noResultsLabel,
        )
    }

    /**
     * Renders a [ProgramState] into the program item list.
     */
    private fun FragmentEventProgramBinding.bindProgramState(state: ProgramState) {
        // Items are shown first so the filter indicator is refreshed for the list that is now on
        // screen.
        showProgramItems(state)
        applyFilterActiveState()
    }

    /**
     * Shows the info banner when the ViewModel allows joining sessions.
     */
    private fun FragmentEventProgramBinding.refreshAttendanceVisibility() {
        // Evaluated in bindAll only; after openCardSheet hides the banner it stays hidden until
        // the view is bound again.
        infoBanner.root.isVisible = viewModel.canJoinSession()
    }

    /**
     * Syncs the filter button state with the active filters.
     */
    private fun FragmentEventProgramBinding.applyFilterActiveState() {
        searchAndFilterView.setActiveFilters(viewModel.activeFilters)
    }

    /**
     * Applies the color palette from the active [ContainerTheme] to all theme-sensitive views.
     */
    private fun FragmentEventProgramBinding.applyTheme(theme: ContainerTheme?) {
        applyResTheme(theme)
    }

    /**
     * Shows the empty state for an empty list. Otherwise picks the adapter for the state
     * (search result list or session list), fills it and shows the search overlay
     * while the adapter has no rows.
     */
    private fun FragmentEventProgramBinding.showProgramItems(state: ProgramState) {
        val items = state.items
        val isFiltered = state.isFiltered
        val containsEntries = items.isNotEmpty()
        // An empty list only shows the empty state; the adapter, the overlay and the previous rows
        // are left as they were. For example, a state with zero items and isFiltered true still
        // only toggles the empty state.
        emptyState.root.isVisible = containsEntries.not()

        if (containsEntries) {
            // A new adapter instance is built for every non-empty state, so rows are always filled
            // from this state and never merged with the previous one.
            if (state.isSearchResult) {
                setupProgramAdapter()
            } else {
                setupSessionListAdapter()
            }
            // Items and colors are only pushed when the new adapter is a ProgramAdapter. Colors
            // are applied here only if the container theme has already arrived; otherwise
            // applyResTheme applies them through updateAdapterColors when it does.
            val currentAdapter = (programList.adapter as? ProgramAdapter)
            if (currentAdapter != null) {
                currentAdapter.setItems(items, isFiltered)
                viewModel.containerLive.value?.theme?.let { theme ->
                    currentAdapter.setColors(
                        theme.backgroundColor.parseColorOrDefault(),
                        theme.textColor.parseColorOrDefault(),
                        theme.secondaryBackgroundColor.parseColorOrDefault(),
                        theme.secondaryTextColor.parseColorOrDefault(),
                        theme.highlightColor.parseColorOrDefault(),
                        theme.highlightTextColor.parseColorOrDefault(),
                    )
                }
            }

            // The overlay follows the adapter's row count rather than items.size: if the adapter
            // produced no rows from a non-empty list, for example because it never received them,
            // the search overlay is shown.
            if (programList.adapter?.itemCount == 0) {
                showSearchOverlay()
            } else {
                hideSearchOverlay()
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Navigation, only when hosted by MainFragmentActivity
    // ---------------------------------------------------------------------------

    private fun navigateBack() {
        (activity as? MainFragmentActivity)?.handleBack()
    }

    /**
     * Returns whatever the activity returns, or null when the host is not a MainFragmentActivity;
     * it is handed to the adapters as a callback.
     */
    private fun openUrl(url: String, title: String): Any? =
        (activity as? MainFragmentActivity)?.openUrl(url, title)

    /**
     * hideKeyboard runs even when the cast fails, because also acts on the null result as well.
     */
    private fun onSessionClicked(program: EventProgramItem) =
        (activity as? MainFragmentActivity)?.openSession(program.id, program).also { hideKeyboard() }

    private fun openSessionDetails(sessionId: String) =
        (activity as? MainFragmentActivity)?.openSessionDetails(sessionId)

    private fun openThingProfile(thingId: Long) =
        (activity as? MainFragmentActivity)?.openUserThing(thingId)

    /**
     * Passes the ViewModel's current eventFilterId so the filter screen opens for the same filter
     * set.
     */
    private fun openEventFilterFragment() =
        (activity as? MainFragmentActivity)?.openEventFilter(viewModel.eventFilterId)

    // ---------------------------------------------------------------------------
    // Scroll & UI helpers
    // ---------------------------------------------------------------------------

    private fun FragmentEventProgramBinding.scrollCalendarToDate(date: Date): RecyclerView {
        // Without a CalendarAdapter nothing is scrolled or selected; the list is returned in every
        // case so the call can be chained.
        val adapter = calendarList.adapter as? CalendarAdapter ?: return calendarList
        val index = adapter.positionOf(date)
        // Scrolling and selection use the same index, so the highlighted date is also the one
        // brought into view.
        calendarList.scrollToPosition(index)
        adapter.selectPosition(index)
        return calendarList
    }

    /**
     * Handles a tap on a date: highlights and scrolls to it, then hands the date at that index to
     * the ViewModel, which may answer through selectedDateLive and scrollCalendarToDate.
     */
    private fun onCalendarItemClicked(index: Int): RecyclerView {
        val calendar = binding.calendarList
        (calendar.adapter as? CalendarAdapter)?.let { adapter ->
            adapter.selectPosition(index)
            calendar.scrollToPosition(index)
            viewModel.selectDate(adapter.dateAt(index))
        }
        return calendar
    }

    // ---------------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------------

    /** Hides the info banner after notifying the activity. */
    private fun openCardSheet(): FragmentEventProgramBinding = binding.apply {
        (activity as? MainFragmentActivity)?.showCardSheet()
        // Hidden after the activity call; the banner is only shown again by
        // refreshAttendanceVisibility.
        infoBanner.root.isGone = true
    }

    /** Hides the search overlay and the keyboard. */
    private fun closeSearchOverlay(): EventProgramViewModel = viewModel.also {
        hideSearchOverlay()
        hideKeyboard()
    }

    private fun cancelSearchAndLoadEventProgram() {
        closeSearchOverlay()
        // The network state is sampled at the moment of cancelling and handed to reloadAgenda.
        viewModel.reloadAgenda(NetworkUtils.isNetworkAvailable(context))
    }

    private fun clearFilters(): EventProgramViewModel = viewModel.also {
        // Resetting first means applyFilterActiveState reads the cleared activeFilters and
        // loadEvents runs without filters.
        it.resetFilter()
        hideSearchOverlay()
        binding.applyFilterActiveState()
        it.loadEvents()
    }

    /**
     * Hides the search overlay and reloads the agenda.
     */
    private fun clearSearchText(): EventProgramViewModel = viewModel.also {
        // Unlike cancelSearchAndLoadEventProgram, the keyboard is left open here.
        hideSearchOverlay()
        it.reloadAgenda(NetworkUtils.isNetworkAvailable(context))
    }

    /** The calendar strip is only shown while the search text is blank. */
    private fun searchEventProgram(search: String) {
        // Any non-blank text hides the strip: "a" hides it, while "" or "  " shows it again.
        binding.calendarList.isGone = search.isNotBlank()
        viewModel.searchEventProgram(search)
    }

    private fun FragmentEventProgramBinding.setupSwipeRefresh(): FragmentEventProgramBinding {
        // A pull closes the search overlay and calls loadEvents(true), whereas the first load in
        // onViewCreated uses the call without arguments.
        swipeRefreshLayout.setOnRefreshListener {
            closeSearchOverlay()
            viewModel.loadEvents(true)
        }
        return this
    }

    private fun showPermissionMissingMessage() {
        // The message comes from the translations; if none have arrived, null is passed on.
        showLongErrorMessage(viewModel.translationsLive.value?.permissionMissingMessage)
    }

    private fun showErrorMessage() {
        // This text is fixed English and is not taken from the translations.
        showLongErrorMessage("Something went wrong. Please try again later")
    }

    /**
     * Shows the search overlay.
     */
    private fun showSearchOverlay(): View = binding.searchOverlay.apply {
        isVisible = true
    }

    /**
     * Hides the search overlay.
     */
    private fun hideSearchOverlay(): View = binding.searchOverlay.apply {
        isVisible = false
    }

    // ---------------------------------------------------------------------------
    // Adapter factories
    // ---------------------------------------------------------------------------

    private fun FragmentEventProgramBinding.setupCalendarView(
        todayBackgroundColor: Int,
        dateBackgroundActiveColor: Int,
        dateTextColor: Int,
    ): RecyclerView {
        // Called from applyResTheme, so every theme emission builds a new CalendarAdapter, and its
        // dates are set again right after the call.
        return calendarList.apply {
            setBackgroundColor(todayBackgroundColor)
            // Dates are laid out horizontally, which is why the scroll listener below has to
            // coordinate with horizontal tab swiping.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = CalendarAdapter(
                dateBackgroundActiveColor,
                dateTextColor,
                ::onCalendarItemClicked,
            )
            // While the strip scrolls, swiping of the grandparent TabsFragment and pull-to-refresh
            // are turned off, so one horizontal drag does not also switch tabs or start a refresh;
            // both are turned back on when scrolling stops.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Re-enable swiping of the enclosing tabs
                        (parentFragment?.parentFragment as? TabsFragment)?.enableSwipe()
                        // Enable pull to refresh again once the calendar stops scrolling
                        binding.swipeRefreshLayout.isEnabled = true
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // RecyclerView also calls onScrolled with dx and dy both zero after a layout
                    // pass, so those calls must not disable the gestures.
                    if (dx != 0 || dy != 0) {
                        // Disable swiping of the enclosing tabs while the calendar scrolls
                        (parentFragment?.parentFragment as? TabsFragment)?.disableSwipe()
                        // Disable pull to refresh while the calendar scrolls
                        binding.swipeRefreshLayout.isEnabled = false
                    }
                }
            })
        }
    }

    private fun FragmentEventProgramBinding.setupProgramAdapter(): RecyclerView {
        return programList.apply {
            // No layout manager is set here. The list keeps the LinearLayoutManager from
            // setupSessionListAdapter, which bindAll runs before any program state arrives.
            adapter = ProgramSectionAdapter(
                ::onSessionClicked,
                ::onAttendanceClicked,
                {
                    viewModel.isContributor(it)
                },
                viewModel.translationsLive.value?.sessionButtonText,
                viewModel.timeDateUseCase,
                viewModel.isBookmarked(),
                { adLocation ->
                    viewModel.loadBannerAd(adLocation)
                },
                { bannerAdInfo ->
                    viewModel.sendBannerTracking(bannerAdInfo)
                },
                ::openThingProfile,
                ::openSessionDetails,
                ::openUrl,
            )

            // Hide the calendar strip
            binding.calendarList.isVisible = false
        }
    }

    /**
     * An empty list hides the strip. A non-empty list shows it, but the dates reach the view only
     * if the current adapter is a CalendarAdapter, which setupCalendarView installs when a theme
     * arrives.
     */
    private fun FragmentEventProgramBinding.setCalendarItems(dates: List<Date>): RecyclerView {
        return calendarList.apply {
            if (dates.isNotEmpty()) {
                isVisible = true
                (adapter as? CalendarAdapter)?.setDates(dates)
            } else {
                isGone = true
            }
        }
    }

    /**
     * Shows the program as a session list.
     */
    private fun FragmentEventProgramBinding.setupSessionListAdapter(): RecyclerView {
        return programList.apply {
            // Each call installs a fresh vertical LinearLayoutManager along with the new adapter.
            layoutManager = LinearLayoutManager(context)
            // The whole translations object is passed, or null if none has arrived; unlike
            // ProgramSectionAdapter, the attendance callback comes before the ad callbacks here.
            adapter = SessionListAdapter(
                ::onSessionClicked,
                {
                    viewModel.isContributor(it)
                },
                ::onAttendanceClicked,
                { adLocation ->
                    viewModel.loadBannerAd(adLocation)
                },
                { bannerAdInfo ->
                    viewModel.sendBannerTracking(bannerAdInfo)
                },
                ::openThingProfile,
                ::openSessionDetails,
                ::openUrl,
                viewModel.translationsLive.value,
                viewModel.timeDateUseCase,
                viewModel.isBookmarked(),
            )
        }
    }

    private fun FragmentEventProgramBinding.applyResTheme(theme: ContainerTheme?) {
        // With a null theme every call below gets null, so all views take the default color from
        // parseColorOrDefault.
        root.setBackgroundColor(theme?.backgroundColor.parseColorOrDefault())
        programList.setBackgroundColor(theme?.backgroundColor.parseColorOrDefault())

        calendarContainer.setBackgroundColor(theme?.secondaryBackgroundColor.parseColorOrDefault())
        // The accent color drives both the refresh spinner and the info banner.
        swipeRefreshLayout.setColorSchemeColors(theme?.accentColor.parseColorOrDefault())
        infoBanner.root.setBackgroundColor(theme?.accentColor.parseColorOrDefault())
        infoBanner.label.setTextColor(theme?.onAccentColor.parseColorOrDefault())
        theme?.onAccentColor.parseColorOrDefault().let { color ->
            tintImages(color, infoBanner.icon, infoBanner.closeIcon)
        }

        // Rebuilding the strip here gives the calendar the current theme colors and a fresh
        // adapter for every theme emission.
        setupCalendarView(
            todayBackgroundColor = theme?.secondaryBackgroundColor.parseColorOrDefault(),
            dateBackgroundActiveColor = theme?.accentColor.parseColorOrDefault(),
            dateTextColor = theme?.secondaryTextColor.parseColorOrDefault(),
        )
        // The new adapter gets the dates already delivered (a theme that comes after them would leave the strip empty).
        viewModel.datesLive.value?.let { (calendarList.adapter as? CalendarAdapter)?.setDates(it) }

        // Setup search menu theme
        searchAndFilterView.applyColors(
            theme?.headerBackgroundColor.parseColorOrDefault(),
            theme?.headerTextColor.parseColorOrDefault(),
            theme?.headerHintColor.parseColorOrDefault(),
        )

        // The nested lets only collect the six adapter colors in the order
        // ProgramAdapter.setColors expects, which is the same order showProgramItems uses.
        theme?.backgroundColor.parseColorOrDefault().let { background ->
            theme?.textColor.parseColorOrDefault().let { text ->
                theme?.secondaryBackgroundColor.parseColorOrDefault().let { sectionBackground ->
                    theme?.secondaryTextColor.parseColorOrDefault().let { sectionText ->
                        theme?.highlightColor.parseColorOrDefault().let { highlight ->
                            theme?.highlightTextColor.parseColorOrDefault().let { highlightText ->
                                updateAdapterColors(
                                    background = background,
                                    text = text,
                                    sectionBackground = sectionBackground,
                                    sectionText = sectionText,
                                    highlight = highlight,
                                    highlightText = highlightText,
                                )
                            }
                        }
                    }
                }
            }
        }

        // The empty state uses the secondary palette, matching the calendar container.
        emptyState.root.setBackgroundColor(theme?.secondaryBackgroundColor.parseColorOrDefault())
        tintTexts(
            theme?.secondaryTextColor.parseColorOrDefault(),
            emptyState.title,
            emptyState.message,
        )
        titleContainer.setBackgroundColor(theme?.headerBackgroundColor.parseColorOrDefault())
        titleText.setTextColor(theme?.headerTextColor.parseColorOrDefault())
        tintImages(theme?.headerTextColor.parseColorOrDefault(), backButton)
        // The filter button starts from the network state at theme time; later values from
        // filterEnabledLive override it.
        updateFilterButton(isEnabled = NetworkUtils.isNetworkAvailable(context))
    }

    private fun FragmentEventProgramBinding.updateFilterButton(isEnabled: Boolean) {
        // The colors change only once a container theme exists, but the enabled flag is always
        // applied.
        viewModel.containerLive.value?.theme?.let { theme ->
            searchAndFilterView.setFilterTextAndIconColor(
                if (isEnabled) {
                    theme.headerTextColor.parseColorOrDefault()
                } else {
                    theme.headerDisabledColor.parseColorOrDefault()
                }
            )
        }
        searchAndFilterView.setIsFilterButtonEnabled(isEnabled)
    }

    /**
     * Only a ProgramAdapter receives the colors; any other adapter keeps its own.
     */
    private fun FragmentEventProgramBinding.updateAdapterColors(
        background: Int,
        text: Int,
        sectionBackground: Int,
        sectionText: Int,
        highlight: Int,
        highlightText: Int,
    ) {
        (programList.adapter as? ProgramAdapter)?.setColors(
            background,
            text,
            sectionBackground,
            sectionText,
            highlight,
            highlightText,
        )
    }

    /**
     * Only shows the empty state; the list and its adapter are left as they are.
     */
    private fun FragmentEventProgramBinding.showEmptyState() {
        emptyState.root.isVisible = true
        applyFilterActiveState()
    }

    /** Mandatory sessions ask for confirmation before the attendance changes. */
    private fun onAttendanceClicked(attending: Boolean, program: EventProgramItem, position: Int) {
        // Only mandatory sessions go through the dialog; all others change attendance at once.
        if (program.isMandatory) {
            showAttendanceMessage(attending, program, position)
        } else {
            setAttendance(attending, program, position)
        }
    }

    /**
     * Shows the attendance confirmation dialog for the selected program item.
     */
    private fun showAttendanceMessage(attending: Boolean, program: EventProgramItem, position: Int) =
        context?.let {
            // Texts are chosen from program.isAttending: leave texts when already attending, join
            // texts otherwise. Any missing translation becomes an empty string.
            ConfirmationDialog(it, DialogMandatorySessionBinding.inflate(LayoutInflater.from(it))).apply {
                setup(
                    if (program.isAttending) viewModel.translationsLive.value?.leaveDialogTitle ?: ""
                    else viewModel.translationsLive.value?.joinDialogTitle ?: "",
                    if (program.isAttending) viewModel.translationsLive.value?.leaveDialogMessage ?: ""
                    else viewModel.translationsLive.value?.joinDialogMessage ?: "",
                    if (program.isAttending) viewModel.translationsLive.value?.leaveDialogConfirm ?: ""
                    else viewModel.translationsLive.value?.joinDialogConfirm ?: "",
                    viewModel.translationsLive.value?.cancelText ?: "",
                    viewModel.positiveColor,
                    viewModel.negativeColor,
                    viewModel.dialogBackgroundColor,
                    viewModel.dialogTextColor,
                    {
                        // Confirming applies the change first, then closes the dialog.
                        setAttendance(attending, program, position)
                        dismissDialog()
                    },
                    {
                        // Cancelling only closes the dialog; attendance stays unchanged.
                        dismissDialog()
                    },
                    {
                        // Redraws the row at this position so it shows the item's state as it
                        // stands again.
                        this@EventProgramFragment.binding.programList.adapter?.notifyItemChanged(position)
                    },
                )
            }.show()
        }

    /**
     * Joins the session when [attending] is set, otherwise hands the item to [EventProgramViewModel.selectSession].
     */
    private fun setAttendance(attending: Boolean, item: EventProgramItem, position: Int): Job {
        // Returns the ViewModel's Job; onAttendanceClicked and the dialog callback both ignore it.
        return if (attending) viewModel.joinEventSession(item, position) else viewModel.selectSession(item, position)
    }

    private fun ConfirmationDialog.dismissDialog() {
        dismiss()
    }

    companion object
}

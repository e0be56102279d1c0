/*
 * Hosts two pages, the meeting list at index 0 and the event program at index 1, in schedulePages,
 * and keeps the chosen index in the view model's selectedTab. The Compose segmented control, the
 * visibility logic and the view-model observers all end up in meetingListClicked or
 * eventProgramClicked, which track a view, store the index, flip the page and call onTabChanged.
 * It reaches sibling fragments only through fragment results on the activity's fragment manager.
 * Arguments are read in onCreate, binding exists from onCreateView on, and onViewCreated registers
 * listeners and observers.
 */
package app.tabswitcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.base.Refreshable
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.components.tabSwitcherView
import app.ui.parseColorOrDefault
import com.zenredor.App
import com.zenredor.databinding.FragmentScheduleBinding
import com.zenredor.ui.main.MainFragmentActivity
import theme.ScheduleFilterScaffold
import app.container.ContainerEntity
import app.badge.Labels
import dagger.hilt.android.AndroidEntryPoint
import java.util.TimeZone

/**
 * Container fragment hosting "Meeting List" and "Event Program" via a top
 * view-switcher (Compose segmented control). The selected tab index is stored
 * in [TabSwitcherViewModel.selectedTab].
 */
@AndroidEntryPoint(BaseFragment::class)
class ScheduleFragment : Hilt_ScheduleFragment(), Refreshable {

    companion object {}

    /**
     * Assigned in onCreateView, so every method that touches it needs the view to have been
     * created first.
     */
    lateinit var binding: FragmentScheduleBinding
    private var hideTabs: Boolean = false
    /**
     * Read by readArguments and used only by updateVisibility, where true hides scheduleToolbar.
     */
    private var hideEntireToolbar: Boolean = false

    /**
     * The viewModels() delegate scopes this to the fragment, so selectedTab and the filters
     * survive configuration changes.
     */
    private val viewModel: TabSwitcherViewModel by viewModels()

    // ---------------------------------------------------------------------
    // section: UI command
    // ---------------------------------------------------------------------

    // Shows the page of the selected tab and sets the toolbar visibility
    private fun updateVisibility() = binding.apply {
        // This calls the click handlers instead of only setting displayedChild, so the first
        // render also tracks a view, writes the index back and calls onTabChanged.
        when (getSelectedTab()) {
            0 -> meetingListClicked()

            // any other tab, or none, shows the event program
            else -> eventProgramClicked()
        }
        scheduleToolbar.visibility = if (hideEntireToolbar) {
            View.GONE
        } else View.VISIBLE

        // updateVisibility runs only from onViewCreated, so after openMainMenu hides the bar it
        // stays hidden until the view is created again.
        schedulePromoBar.root.visibility = if(getScheduleViewModel().shouldShowPromo()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * setContent replaces the previous composition, so this can run on every uiState emission and
     * from setMenuVisibility. The control receives the selectedTab holder itself rather than its
     * current value. Segment 1 maps to index 0 and segment 2 to index 1.
     */
    private fun setupViewSwitcher(uiState: TabSwitcherModel) = binding.apply {
        scheduleSwitcher.setContent {
            ScheduleFilterScaffold {
                tabSwitcherView(
                    selectedSegment = getScheduleViewModel().selectedTab,
                    backgroundColor = uiState.config?.backgroundColor.parseColorOrDefault(),
                    activeTabColor = uiState.config?.tabColor.parseColorOrDefault(),
                    activeIconColor = uiState.config?.toolbarColor.parseColorOrDefault(),
                    inactiveIconColor = uiState.config?.iconColor.parseColorOrDefault(),
                    activeTextColor = uiState.config?.titleColor.parseColorOrDefault(),
                    segment1Label = uiState.translation.meetingListLabel,
                    segment2Label = uiState.translation.eventProgramLabel,
                    onSegment1Click = this@ScheduleFragment::meetingListClicked,
                    onSegment2Click = this@ScheduleFragment::eventProgramClicked
                )
            }
        }
    }

    // asks the activity to open its menu and hides the bar that was clicked
    private fun openMainMenu() = binding.apply {
        (activity as? MainFragmentActivity)?.showCardSheet()
        schedulePromoBar.root.visibility = View.GONE
    }

    // ---------------------------------------------------------------------
    // section: event state
    // ---------------------------------------------------------------------

    private fun getScheduleViewModel(): TabSwitcherViewModel = viewModel

    // selected tab index, or null if none is set
    private fun getSelectedTab(): Int? {
        // Stays null until setSelectedTab first writes it, and callers treat null like the event
        // program.
        return getScheduleViewModel().selectedTab.value
    }

    /**
     * The filter request goes out only when a filter was actually cleared, so the event program
     * reloads only if its results had been filtered.
     */
    private fun clearFilters() {
        if (getScheduleViewModel().isEventProgramFilterActive()) {
            getScheduleViewModel().clearEventProgramFilter()
            sendFilterRequest()
        }
    }

    /**
     * This only clears the schedule filter when one is active, and unlike clearFilters it sends no
     * fragment result.
     */
    private fun refreshSchedule() {
        if (getScheduleViewModel().isScheduleFilterActive()) {
            getScheduleViewModel().clearScheduleFilter()
        }
    }

    // ---------------------------------------------------------------------
    // section: lifecycle
    // ---------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * On becoming visible, refresh first tracks the tab that was selected before. The switcher is
     * rebuilt only if uiState already holds a value. meetingListClicked then forces index 0 and
     * tracks again, so coming back from tab 1 records an event program view and then a schedule
     * view.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            refresh()

            // hook up view switcher
            getScheduleViewModel().uiState.value?.let {
                setupViewSwitcher(it)
            }

            // the tab switcher always starts on the meeting list
            meetingListClicked()
        }
    }

    /**
     * Listeners come first because they are bound to viewLifecycleOwner. updateVisibility draws
     * from the current selectedTab before the observers deliver colors, header and switcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupResultListeners()
        applyFonts()
        updateVisibility()
        observeViewModel()
        setupClickListeners()
    }

    /**
     * isRemoving is true only when the fragment is actually being removed, so filters persist when
     * the fragment is detached for other reasons.
     */
    override fun onDetach() {
        super.onDetach()
        if (isRemoving) {
            getScheduleViewModel().clearAllFilters()
        }
    }

    /**
     * The saved state bundle wins only if it contains ARGS_HIDE_TABS. Otherwise the arguments are
     * used, and if both are null the flags keep their false defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState?.takeIf { it.containsKey("ARGS_HIDE_TABS") } ?: arguments)?.let {
            readArguments(it)
        }
    }

    /**
     * refresh runs before setSelectedTab, so it tracks the tab being left. Tapping from tab 0
     * records trackScheduleView, then stores 1 and shows page 1.
     */
    private fun eventProgramClicked() = binding.apply {
        refresh()
        setSelectedTab(1)
        schedulePages.displayedChild = 1
        onTabChanged()
    }

    /**
     * This mirrors eventProgramClicked. Leaving tab 1 or a null tab records trackEventProgramView
     * before index 0 is stored.
     */
    private fun meetingListClicked() = binding.apply {
        refresh()
        setSelectedTab(0)
        schedulePages.displayedChild = 0
        onTabChanged()
    }

    /**
     * A missing key yields false, so a bundle without either flag shows the full toolbar.
     */
    override fun readArguments(arg: Bundle) {
        hideTabs = arg.getBoolean("ARGS_HIDE_TABS", false)
        hideEntireToolbar = arg.getBoolean("ARGS_HIDE_ENTIRE_TOOLBAR", false)
    }

    // ---------------------------------------------------------------------
    // section: setters
    // ---------------------------------------------------------------------

    private fun setSelectedTab(index: Int) {
        getScheduleViewModel().selectedTab.value = index
    }

    // ---------------------------------------------------------------------
    // section: result signaling
    // ---------------------------------------------------------------------

    private fun sendFilterRequest() = activity?.supportFragmentManager?.setFragmentResult(
        "EVENT_PROGRAM_FRAGMENT_FILTERS_REQUEST_KEY",
        bundleOf("EVENT_PROGRAM_FRAGMENT_FILTERS_BUNDLE_KEY" to true)
    )

    /**
     * Sets fragment results to trigger meeting list fragment to get data
     */
    private fun sendMeetingListRequest() = activity?.supportFragmentManager?.setFragmentResult(
        "MEETING_LIST_FRAGMENT_GET_LIST_REQUEST_KEY",
        bundleOf("MEETING_LIST_FRAGMENT_GET_LIST_BUNDLE_KEY" to true)
    )

    /**
     * This sends an empty bundle, so listeners get the key alone. Like every sender here, a null
     * activity means nothing is sent.
     */
    private fun sendFetchUserRequest() = activity?.supportFragmentManager?.setFragmentResult(
        "MEETING_LIST_FRAGMENT_FETCH_USER_REQUEST_KEY",
        bundleOf()
    )

    // ---------------------------------------------------------------------
    // section: result listening
    // ---------------------------------------------------------------------

    private fun listenForClearFilters() = activity?.supportFragmentManager?.setFragmentResultListener(
        "SCHEDULE_FRAGMENT_CLEAR_FILTERS_REQUEST_KEY", viewLifecycleOwner
    ) { _, bundle ->
        val clear: Boolean = bundle.getBoolean("SCHEDULE_FRAGMENT_CLEAR_FILTERS_BUNDLE_KEY", false)

        // A missing flag reads as false. When the flag is true, the event program filter is
        // cleared and signalled first, then the schedule filter.
        if (clear) {
            clearFilters()
            refreshSchedule()
        }
    }

    private fun setupClickListeners() = binding.apply {
        schedulePromoBar.root.setOnClickListener { openMainMenu() }
    }

    /**
     * Listens for schedule fetch requests and asks the meeting list for fresh data
     */
    private fun listenForFetchSchedule() = activity?.supportFragmentManager?.setFragmentResultListener(
        "SCHEDULE_FRAGMENT_FETCH_SCHEDULE_REQUEST_KEY", viewLifecycleOwner
    ) { _, _ ->
        sendMeetingListRequest()
        // Both results go out in this order on every fetch-schedule signal, whatever its bundle
        // contains.
        sendFetchUserRequest()
    }

    // ---------------------------------------------------------------------
    // section: fonts
    // ---------------------------------------------------------------------

    private fun applyFonts() = binding.apply {
        // The bold face goes to the time zone value, and the regular face to its title and the
        // promo text.
        TypefaceApplier.applyTypeface(App.requireInstance().latoBold, scheduleTimeZone)
        TypefaceApplier.applyTypeface(App.requireInstance().latoRegular, scheduleTimeZoneTitle, schedulePromoBar.promoText)
    }

    /**
     * The fragment result API keeps one listener per key, so re-registering on each onViewCreated
     * replaces the old ones. viewLifecycleOwner drops them when the view is destroyed.
     */
    private fun setupResultListeners() {
        listenForClearFilters()
        listenForFetchSchedule()
    }

    // ---------------------------------------------------------------------
    // section: UI
    // ---------------------------------------------------------------------

    /**
     * Sets the header texts
     */
    private fun updateHeader(translations: Labels) = binding.apply {
        // translations.title fills the time zone heading, not a page title.
        scheduleTimeZoneTitle.text = translations.title
        schedulePromoBar.promoText.text = translations.subtitle
    }

    /**
     * Run this once when the view is created to bind view model data
     * to the UI components that depend on it
     */
    private fun observeViewModel() = getScheduleViewModel().apply {
        // Each emission reapplies colors, header or switcher. A uiState emission rebuilds the
        // whole Compose content.
        container.observe(viewLifecycleOwner) { updateColors(it) }
        translations.observe(viewLifecycleOwner) { updateHeader(it) }
        uiState.observe(viewLifecycleOwner) { setupViewSwitcher(it) }
    }

    /**
     * Sets UI colors from the container's theme
     */
    private fun updateColors(c: ContainerEntity?) = binding.apply {
        // Runs even for a null container, hiding scheduleTimeZoneRow since show is then null.
        updateTimeZone(c?.timeZoneVisible)
        // With no theme, the colors keep whatever they were last set to, while the time zone row
        // is still updated above.
        c?.theme?.let {
            root.setBackgroundColor(it.backgroundColor.parseColorOrDefault())
            scheduleTimeZoneRow.setBackgroundColor(it.surfaceColor.parseColorOrDefault())
            scheduleTimeZoneTitle.setTextColor(it.titleColor.parseColorOrDefault())
            scheduleTimeZone.setTextColor(it.subtitleColor.parseColorOrDefault())
            // The toolbar takes the same surfaceColor as the time zone row, so the two render as
            // one band.
            scheduleToolbar.setBackgroundColor(it.surfaceColor.parseColorOrDefault())
            schedulePromoBar.root.setBackgroundColor(it.toolbarColor.parseColorOrDefault())
            schedulePromoBar.promoText.setTextColor(it.iconColor.parseColorOrDefault())
            ViewUtils.tintViews(
                it.iconColor.parseColorOrDefault(),
                schedulePromoBar.promoArrow,
                schedulePromoBar.promoIcon
            )
        }
    }

    /**
     * Set timezone visibility
     */
    private fun updateTimeZone(show: Boolean?) = binding.apply {
        scheduleTimeZoneRow.visibility = if (show == true) View.VISIBLE else View.GONE
        // The text is set even when the row is hidden and shows the device default zone id, such
        // as "Europe/Berlin".
        scheduleTimeZone.text = TimeZone.getDefault().id
    }

    /**
     * Refreshes the page of the selected tab while the fragment is visible
     */
    override fun refresh() {
        // Tracking happens only while the fragment is visible. Index 0 records a schedule view,
        // and 1 or null records an event program view.
        if (isVisible) {
            val tabState = getSelectedTab()
            when (tabState) {
                0 -> {
                    getScheduleViewModel().trackScheduleView()
                }
                else -> {
                    getScheduleViewModel().trackEventProgramView()
                }
            }
        }
    }
}

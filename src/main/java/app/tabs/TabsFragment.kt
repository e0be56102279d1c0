/*
 * Runs the main tabbed screen: a ViewPager2 whose pages are picked from the container settings, a
 * toolbar of five tab slots with unread badges, and a search bar whose text is sent to the pages
 * as fragment results. onViewCreated wires fonts, click and text listeners, and the page callback,
 * then starts the view model observers, and may ask for location, Bluetooth and notification
 * permissions. When the permissions come back, they lead to a Bluetooth-enable prompt and then to
 * chat start-up. Each container emission rebuilds the pager adapter and reapplies the theme. Each
 * page selection recolors the toolbar, rebuilds the search hint, resets the search bar and sends
 * fetch or clear requests. Page positions shift down by one when chat is disabled, so the position
 * arithmetic in several methods must match the page order built in createPagerAdapter.
 */
package app.tabs

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import at.intros.api.models.ProfileImageModel
import app.base.BaseFragment
import app.binding.MainScreenBinding
import app.chat.ChatInitializer
import app.chat2.ChatListFragment
import app.chat3.ChatItemEntity
import app.config.FeatureConfig
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.iconUrl
import app.feed.CurrentUser
import app.badge.Labels
import app.ui.more.MoreFragment
import app.notifications.NotificationListFragment
import app.notification.NotificationEntity
import app.pager.PageType
import app.pager.TabBar
import app.pager.TabsPagerAdapter
import app.placeholder.PlaceholderFragment
import app.tabswitcher.ScheduleFragment
import app.service.BackgroundNotification
import app.cards.SwipeFragment
import app.ui.applyBackgroundColor
import app.ui.applyStatusBarColor
import app.ui.applyTint
import app.ui.TypefaceApplier.applyTypeface
import app.ui.hideKeyboard
import app.ui.isIncompleteQuery
import app.ui.letterCount
import app.ui.normalizeSearch
import app.ui.parseColorOrDefault
import app.ui.setBackgroundTints
import app.ui.setDragSensitivity
import app.ui.setTextColors
import app.ui.tintLayers
import dagger.hilt.android.AndroidEntryPoint
import userfeed.UserFeedFragment
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import java.util.Locale

@AndroidEntryPoint(BaseFragment::class)
class TabsFragment : Hilt_TabsFragment() {

    companion object {
        /**
         * Built once when the class loads. Fine location is always included, the two Bluetooth
         * permissions only on API 31 and above, and notification posting only on API 33 and above,
         * so on API 30 the array holds a single entry.
         */
        private val requiredPermissions: Array<String> = buildList {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_CONNECT)
                add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }.toTypedArray()
    }

    private val viewModel: TabsViewModel by viewModels()
    /**
     * Assigned in createContentView; any method that touches it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainScreenBinding

    /**
     * Registered at construction, as the Activity Result API requires registration before the
     * fragment is started. The callback ignores the result code, so initializeChat runs whether or
     * not the user actually turned Bluetooth on.
     */
    private val bluetoothEnableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        initializeChat()
    }

    /**
     * Hands the granted/denied map to onPermissionsResult, which decides whether to show the
     * Bluetooth prompt.
     */
    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionsResult(permissions = permissions)
    }

    /**
     * The page-change callback is registered before the observers start, so it is already in place
     * when the first container emission installs the adapter; the permission request comes last
     * because its result can start chat.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbarFonts()
        bindClickListeners()
        setupViewPager()
        observeViewModel()
        requestPermissions()
    }

    /**
     * The schedule page sits at index 2 when the chat page exists and at index 1 when it does not,
     * following the order used in createPagerAdapter.
     */
    fun isScheduleTabSelected(): Boolean {
        return binding.viewPager.currentItem == (if (getViewModel().isChatEnabled()) 2 else 1)
    }

    /**
     * Turns a toolbar tab into a pager index by accounting for the optional chat page. For
     * example, with chat disabled, NOTIFICATIONS maps to 2 and MORE to 3; with chat enabled, they
     * map to 3 and 4.
     */
    fun selectTab(tab: TabBar.Tab) {
        val pager = binding.viewPager
        val chatEnabled = getViewModel().isChatEnabled()
        val position = when (tab) {
            TabBar.Tab.HOME -> 0
            TabBar.Tab.CHAT -> 1
            TabBar.Tab.SCHEDULE -> if (chatEnabled) 2 else 1
            TabBar.Tab.NOTIFICATIONS -> if (chatEnabled) 3 else 2
            TabBar.Tab.MORE -> if (chatEnabled) 4 else 3
        }
        pager.currentItem = position
    }

    /**
     * Returns null until bindPager has installed an adapter, or if the adapter is not a
     * TabsPagerAdapter.
     */
    fun getCurrentFragment(): Fragment? {
        val adapter = binding.viewPager.adapter as? TabsPagerAdapter
        return adapter?.getFragment(binding.viewPager.currentItem)
    }

    /**
     * Blocks only user dragging; setting currentItem in code still changes pages. Returns the
     * binding so callers can chain further calls.
     */
    fun disableSwipe(): MainScreenBinding = binding.apply {
        viewPager.isUserInputEnabled = false
    }

    fun enableSwipe(): MainScreenBinding = binding.apply {
        viewPager.isUserInputEnabled = true
    }

    @JvmName("tabsViewModel") // the delegated property viewModel has a JVM getter of the same name
    private fun getViewModel(): TabsViewModel {
        return viewModel
    }

    /**
     * Each toolbar slot selects its tab and hides the keyboard, the profile icon opens the
     * activity drawer, and gaining focus in the search field switches the screen into search mode.
     */
    private fun bindClickListeners() {
        binding.apply {
            searchBar.clearSearch.setOnClickListener {
                onSearchClearClick(fragment = this@TabsFragment, view = it)
            }
            searchBar.cancelSearch.setOnClickListener {
                onCancelSearchClick(fragment = this@TabsFragment, view = it)
            }
            profileIcon.root.setOnClickListener {
                onDrawerClick(fragment = this@TabsFragment, view = it)
            }
            toolbarHomeFl.setOnClickListener {
                onHomeClick(fragment = this@TabsFragment, screen = this@apply, view = it)
            }
            toolbarChatsFl.setOnClickListener {
                onChatClick(fragment = this@TabsFragment, screen = this@apply, view = it)
            }
            toolbarMeetingsFl.setOnClickListener {
                onScheduleClick(fragment = this@TabsFragment, screen = this@apply, view = it)
            }
            toolbarNotificationsFl.setOnClickListener {
                onNotificationsClick(fragment = this@TabsFragment, screen = this@apply, view = it)
            }
            toolbarMoreFl.setOnClickListener {
                onMoreClick(fragment = this@TabsFragment, screen = this@apply, view = it)
            }
            searchBar.globalSearch.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    onSearchFocusChange(
                        fragment = this@TabsFragment,
                        view = view,
                        hasFocus = hasFocus
                    )
                }
            searchBar.globalSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Each edit is routed to chat search only while the chat page is shown and the
                    // field has focus; otherwise it goes to global search. This includes the empty
                    // string produced when resetSearchBar or clearSearchText clears the field. The
                    // keep-typing label shows when the normalized text has a letterCount of 1 or
                    // 2, or when isIncompleteQuery is true.
                    s?.let {
                        val query = it.toString()
                        val trimmed = query.normalizeSearch()
                        if (isChatTabSelected() && searchBar.globalSearch.hasFocus()) {
                            sendChatSearch(query)
                        } else {
                            sendGlobalSearch(query)
                        }
                        searchBar.clearSearch.isVisible = query.isNotEmpty()
                        searchBar.keepTypingLabel.isVisible =
                            trimmed.letterCount() in 1..2 || query.isIncompleteQuery()
                    }
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })
            // Pressing the search key only hides the keyboard, because the query has already been
            // sent on each text change.
            searchBar.globalSearch.setOnEditorActionListener { view, actionId, event ->
                onSearchEditorAction(screen = this@apply, view = view, actionId = actionId, event = event)
            }
        }
    }

    private fun onNotificationsClick(fragment: TabsFragment, screen: MainScreenBinding, view: View) {
        fragment.selectTab(TabBar.Tab.NOTIFICATIONS)
        screen.toolbarNotificationsFl.hideKeyboard()
    }

    private fun onMoreClick(fragment: TabsFragment, screen: MainScreenBinding, view: View) {
        fragment.selectTab(TabBar.Tab.MORE)
        screen.toolbarMoreFl.hideKeyboard()
    }

    /**
     * Losing focus changes nothing; search mode is left only through cancel, the back key or a
     * page change, all of which call resetSearchBar.
     */
    private fun onSearchFocusChange(fragment: TabsFragment, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.showSearchMode()
        }
    }

    /**
     * Only IME_ACTION_SEARCH is consumed; returning false for any other action lets the field
     * apply its default handling.
     */
    private fun onSearchEditorAction(
        screen: MainScreenBinding,
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean = if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        screen.searchBar.globalSearch.hideKeyboard()
        true
    } else {
        false
    }

    private fun onCancelSearchClick(fragment: TabsFragment, view: View) {
        fragment.closeSearch()
    }

    private fun onSearchClearClick(fragment: TabsFragment, view: View) {
        fragment.clearSearchText()
    }

    private fun onDrawerClick(fragment: TabsFragment, view: View) {
        fragment.openMainActivityDrawer()
    }

    private fun onHomeClick(fragment: TabsFragment, screen: MainScreenBinding, view: View) {
        fragment.selectTab(TabBar.Tab.HOME)
        screen.toolbarHomeFl.hideKeyboard()
    }

    private fun onChatClick(fragment: TabsFragment, screen: MainScreenBinding, view: View) {
        fragment.selectTab(TabBar.Tab.CHAT)
        screen.toolbarChatsFl.hideKeyboard()
    }

    private fun onScheduleClick(fragment: TabsFragment, screen: MainScreenBinding, view: View) {
        fragment.selectTab(TabBar.Tab.SCHEDULE)
        screen.toolbarMeetingsFl.hideKeyboard()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered afresh, without duplicates, when the view is recreated.
     */
    private fun observeViewModel() {
        getViewModel().apply {
            feedEvent.observe(viewLifecycleOwner) { onFeedChanged(this@TabsFragment, it) }
            container.observe(viewLifecycleOwner) { onContainerChanged(this@TabsFragment, it) }
            notifications.observe(viewLifecycleOwner) { onNotificationsChanged(this@TabsFragment, it) }
            chats.observe(viewLifecycleOwner) { onChatsChanged(this@TabsFragment, it) }
            translations.observe(viewLifecycleOwner) { onTranslationsChanged(this@TabsFragment, it) }
            profileImage.observe(viewLifecycleOwner) { onProfileChanged(this@TabsFragment, it) }
        }
    }

    private fun onFeedChanged(fragment: TabsFragment, event: CurrentUser?) {
        fragment.bindHeader(event)
    }

    private fun onContainerChanged(fragment: TabsFragment, container: ContainerEntity?) {
        fragment.bindContainer(container)
    }

    private fun onNotificationsChanged(fragment: TabsFragment, list: List<NotificationEntity>) {
        fragment.updateNotificationCount(list)
    }

    private fun onChatsChanged(fragment: TabsFragment, list: List<ChatItemEntity>) {
        fragment.updateChatCount(list)
    }

    private fun onTranslationsChanged(fragment: TabsFragment, translations: Labels) {
        fragment.bindTranslations(translations)
    }

    private fun onProfileChanged(fragment: TabsFragment, model: ProfileImageModel) {
        fragment.bindProfileImage(model)
    }

    /**
     * Produces a one-character builder whose single space is replaced by a tinted small circle
     * image. If the drawable cannot be loaded, the builder is just the plain space.
     */
    private fun buildIconSpan(color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(" ")

        // mutate gives this drawable its own state, so tinting it does not recolor other drawables
        // loaded from the same resource.
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_small)?.let { d ->
            d.mutate()?.let { drawable ->
                drawable.setBounds(
                    0, 0, drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
                drawable.applyTint(color)
                val span = ImageSpan(drawable)
                // The span covers the single space, from index 0 to 1, with no span flags.
                builder.setSpan(span, builder.length - 1, builder.length, 0)
            }
        }

        return builder
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            registerOnPageChangeCallback(createPageChangeCallback())
            setDragSensitivity(6)
            // createPagerAdapter adds four or five pages, so a limit of 4 keeps every page created
            // while any one of them is shown.
            offscreenPageLimit = 4
        }
    }

    private fun createPageChangeCallback(): ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback() {
            /**
             * Reads the current translations value; the hint is rebuilt on each page selection and
             * does not follow later translation updates until the next selection.
             */
            private fun appendChatSearchHint(builder: SpannableStringBuilder) {
                val translations = getViewModel().translations.value
                builder.append(" ").append(translations?.searchChatsHint)
            }

            private fun appendSearchHint(builder: SpannableStringBuilder) {
                val container = getViewModel().container.value
                val translations = getViewModel().translations.value
                // Produces " <searchHint> <container name>", with an empty name when no container
                // has been loaded yet.
                builder.append(" ").append(translations?.searchHint).append(" ")
                    .append(container?.name ?: "")
            }

            /**
             * Runs on every selection and also after bindPager sets the adapter and resets to page
             * 0. It recolors the toolbar, picks a hint by page type, tints the search field, shows
             * or hides the toolbar, resets search, and sends schedule or notification requests.
             */
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val container = getViewModel().container.value
                with(binding) {
                    val pagerAdapter = viewPager.adapter as? TabsPagerAdapter
                    applyToolbarColors(
                        position = position,
                        badgeColor = container?.theme?.badgeColor.parseColorOrDefault(),
                        badgeTextColor = container?.theme?.badgeTextColor.parseColorOrDefault(),
                        selectedColor = container?.theme?.textColor.parseColorOrDefault()
                    )

                    val titleColor = container?.theme?.primaryColor.parseColorOrDefault()
                    val labelColor = container?.theme?.textColor.parseColorOrDefault()
                    val hintColor = container?.theme?.secondaryTextColor.parseColorOrDefault()

                    // The hint always starts with the tinted circle icon, followed by the text
                    // chosen in the branch below.
                    val builder = buildIconSpan(labelColor)
                    // Opening the notification page marks notifications as seen and may ask the
                    // activity to request notification permission; the chat page gets the chat
                    // hint, and every other page gets the container hint.
                    when (pagerAdapter?.getFragment(position)) {
                        is NotificationListFragment -> {
                            getViewModel().markNotificationsSeen()
                            if (shouldRequestNotificationPermission()) {
                                (activity as? MainFragmentActivity)?.requestNotificationPermission()
                            }
                            appendSearchHint(builder)
                        }

                        is PlaceholderFragment -> {
                            // Placeholder pages stand in for the chat and notification tabs too
                            if (position == (if (getViewModel().isChatEnabled()) 3 else 2)) {
                                if (shouldRequestNotificationPermission()) {
                                    (activity as? MainFragmentActivity)?.requestNotificationPermission()
                                }
                                appendSearchHint(builder)
                            } else if (position == 1 && getViewModel().isChatEnabled()) {
                                appendChatSearchHint(builder)
                            } else {
                                appendSearchHint(builder)
                            }
                        }

                        is ChatListFragment -> {
                            appendChatSearchHint(builder)
                        }

                        is ScheduleFragment -> {
                            appendSearchHint(builder)
                        }

                        else -> {
                            appendSearchHint(builder)
                        }
                    }
                    // The color span covers the whole hint, icon included, and the inclusive flags
                    // extend it over text inserted at either end.
                    builder.setSpan(
                        ForegroundColorSpan(labelColor),
                        0,
                        builder.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    searchBar.globalSearch.hint = builder
                    val background = searchBar.searchContainer.background
                    // The cast yields null when the search container background is not a
                    // LayerDrawable.
                    tintLayers(titleColor, hintColor, background as? LayerDrawable)

                    // The top toolbar is hidden when no adapter is set or when the adapter reports
                    // the page as toolbar-less.
                    topToolbar.visibility =
                        if (pagerAdapter == null || !pagerAdapter.isToolbarVisible(position)) View.GONE else View.VISIBLE

                    // Clearing the search here also fires the text watcher with an empty query for
                    // the newly selected page.
                    resetSearchBar()

                    // Selecting the schedule page asks it to fetch; every other selection asks the
                    // schedule page to clear its filters, and the notification page is
                    // additionally asked to fetch.
                    if (pagerAdapter?.getFragment(position) is ScheduleFragment) {
                        fetchSchedule()
                    } else {
                        sendClearScheduleFilters()

                        if (pagerAdapter?.getFragment(position) is NotificationListFragment) {
                            fetchNotifications()
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the view model has no record of an earlier request, the device is on API 33
     * or above, and the permission is not granted. With no context, the let yields null, which
     * differs from PERMISSION_GRANTED and so also counts as not granted.
     */
    private fun shouldRequestNotificationPermission(): Boolean =
        !getViewModel().isNotificationPermissionRequested() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            } != PackageManager.PERMISSION_GRANTED

    /**
     * Page order is first page, optional chat, schedule, notifications, then More. For example,
     * REGULAR with chat disabled gives Swipe 0, Schedule 1, Notifications 2, More 3. HOSTED_BUYER
     * fills the same slots with placeholders.
     */
    private fun createPagerAdapter(
        pageType: PageType,
        visible: Boolean
    ): TabsPagerAdapter {
        val adapter = TabsPagerAdapter(this)

        when (pageType) {
            PageType.HOME_FEED -> {
                adapter.addFragment(UserFeedFragment(), true)
                if (visible) {
                    adapter.addFragment(ChatListFragment(), true)
                }
                // ScheduleFragment is the only page added with false; the other pages are added
                // with true.
                adapter.addFragment(ScheduleFragment(), false)
                adapter.addFragment(NotificationListFragment(), true)
            }

            PageType.REGULAR -> {
                adapter.addFragment(SwipeFragment(), true)
                if (visible) {
                    adapter.addFragment(ChatListFragment(), true)
                }
                adapter.addFragment(ScheduleFragment(), false)
                adapter.addFragment(NotificationListFragment(), true)
            }

            PageType.HOSTED_BUYER -> {
                adapter.addFragment(PlaceholderFragment(), true)
                if (visible) {
                    adapter.addFragment(PlaceholderFragment(), true)
                }
                adapter.addFragment(PlaceholderFragment(), true)
                adapter.addFragment(PlaceholderFragment(), true)
            }
        }
        adapter.addFragment(MoreFragment(), true)
        return adapter
    }

    /**
     * Rebuilds the whole adapter on each container emission and jumps back to page 0; the chat
     * toolbar slot is hidden whenever chat is disabled.
     */
    private fun bindPager(container: ContainerEntity) {
        val chatEnabled = getViewModel().isChatEnabled()

        binding.apply {
            toolbarChatsFl.visibility = if (chatEnabled) View.VISIBLE else View.GONE

            val pageType = pickPagerType(
                isHome = container.homeFeedEnabled == true,
                hostedBuyer = getViewModel().isHostedBuyer()
            )

            val adapter = createPagerAdapter(
                pageType = pageType,
                visible = chatEnabled
            )

            viewPager.adapter = adapter
            viewPager.currentItem = 0
        }
    }

    /**
     * A null container is ignored. The steps run in order: colors and icon, pager, theme,
     * background notification, then data fetch, so fetchData starts after the new pages exist.
     */
    private fun bindContainer(container: ContainerEntity?) {
        container?.let {
            bindEventItem(it)
            bindPager(it)
            applyTheme(theme = it.theme)

            val app = activity?.application
            // If feedEvent has not emitted yet, toString on the null id yields the text "null".
            val userId = getViewModel().feedEvent.value?.userId.toString()

            // Passes the application, the container theme, the user id string, a message built
            // from the app name, and the small notification icon.
            BackgroundNotification.setup(
                app,
                it.theme,
                userId,
                getString(R.string.app_name) + " is running in the background",
                R.drawable.ic_notification_small
            )

            getViewModel().fetchData()
        }
    }

    /**
     * Loads the profile avatar into the toolbar icon, passing the model's tint and background
     * colors for the empty-image case.
     */
    private fun bindProfileImage(model: ProfileImageModel) {
        ImageLoader.loadIntoIcon(
            binding.profileIcon,
            model.imageUrl,
            AvatarSize.SmallIcon,
            model.emptyImageTint,
            model.emptyImageBackgroundColor
        )
    }

    /**
     * Tab titles and badge counters use the regular typeface; the cancel button and keep-typing
     * label use the medium one.
     */
    private fun bindToolbarFonts() {
        binding.apply {
            val font = App.getInstance().regularTypeface
            applyTypeface(
                font,
                toolbarHomeTitle,
                toolbarChatsTitle,
                toolbarMeetingsTitle,
                toolbarNotificationsTitle,
                toolbarMoreTitle,
                toolbarChatsBadge.countLabel,
                toolbarMeetingsBadge.countLabel,
                toolbarNotificationsBadge.countLabel
            )
            val medium = App.getInstance().mediumTypeface
            applyTypeface(medium, searchBar.cancelSearch, searchBar.keepTypingLabel)
        }
    }

    private fun updateNotificationCount(list: List<NotificationEntity>) {
        // Counts only notifications whose readFlag is false.
        val unreadCount = list.count { !it.readFlag }
        updateNotificationBadge(unreadCount)
    }

    /**
     * When nothing is unread, the view model is told on every emission, not just on the transition
     * to zero.
     */
    private fun updateNotificationBadge(count: Int) {
        with(binding) {
            if (count > 0) {
                toolbarNotificationsBadge.countLabel.text = formatBadgeCount(count)
                toolbarNotificationsBadge.root.visibility = View.VISIBLE
            } else {
                getViewModel().onNoUnreadNotifications()
                toolbarNotificationsBadge.root.visibility = View.GONE
            }
        }
    }

    private fun updateChatCount(list: List<ChatItemEntity>) {
        // Counts chats that have at least one new message, not the total number of messages. For
        // example, chats with 3, 0 and null new messages give a badge of 1.
        val count = list.count { (it.newMessagesCount ?: 0) > 0 }
        updateChatBadge(count = count)
    }

    private fun updateChatBadge(count: Int) {
        with(binding.toolbarChatsBadge) {
            if (count > 0) {
                countLabel.text = formatBadgeCount(count)
                root.visibility = View.VISIBLE
            } else {
                root.visibility = View.GONE
            }
        }
    }

    /**
     * Hosted buyer takes precedence over the home feed setting. For example, hostedBuyer true with
     * isHome true still yields HOSTED_BUYER.
     */
    private fun pickPagerType(
        isHome: Boolean,
        hostedBuyer: Boolean
    ): PageType {
        return when {
            hostedBuyer -> PageType.HOSTED_BUYER
            isHome -> PageType.HOME_FEED
            else -> PageType.REGULAR
        }
    }

    /**
     * A null user is ignored; a null badgeCount becomes 0, which hides the meetings badge.
     */
    private fun bindHeader(event: CurrentUser?) {
        event?.let {
            updateMeetingsBadge(count = it.badgeCount ?: 0)
        }
    }

    private fun updateMeetingsBadge(count: Int) {
        with(binding) {
            if (count > 0) {
                toolbarMeetingsBadge.countLabel.text = formatBadgeCount(count)
                toolbarMeetingsBadge.root.visibility = View.VISIBLE
            } else {
                toolbarMeetingsBadge.root.visibility = View.GONE
            }
        }
    }

    private fun openMainActivityDrawer() = (activity as? MainFragmentActivity)?.openDrawer()

    /**
     * With a null theme, the existing colors stay as they are; the status bar is colored only
     * while the fragment is attached to an activity window.
     */
    private fun applyTheme(theme: ContainerTheme?) {
        binding.apply {
            theme?.let {
                headerBackground.setBackgroundColor(it.primaryColor.parseColorOrDefault())

                topToolbar.applyBackgroundColor(it.primaryColor.parseColorOrDefault())
                val window = activity?.window
                if (window != null) {
                    window.applyStatusBarColor(it.primaryColor.parseColorOrDefault())
                }
                searchBar.keepTypingLabel.setTextColor(it.secondaryTextColor.parseColorOrDefault())
            }
        }
    }

    /**
     * Colors the search controls from the container theme and loads the event icon, using the
     * secondary text color and icon background color for the empty-image case.
     */
    private fun bindEventItem(container: ContainerEntity) {
        with(binding) {
            searchBar.clearSearch.apply {
                setColorFilter(container.theme?.textColor.parseColorOrDefault())
            }

            searchBar.cancelSearch.setTextColor(container.theme?.textColor.parseColorOrDefault())

            searchBar.globalSearch.setTextColor(container.theme?.textColor.parseColorOrDefault())
            searchBar.globalSearch.setHintTextColor(container.theme?.secondaryTextColor.parseColorOrDefault())

            ImageLoader.loadIntoIcon(
                eventIcon,
                container.iconUrl,
                AvatarSize.SmallIcon,
                container.theme?.secondaryTextColor.parseColorOrDefault(),
                container.theme?.iconBackgroundColor.parseColorOrDefault()
            )
            // The tag holds the icon URL, or an empty string when the container has none.
            eventIcon.root.tag = container.iconUrl ?: ""
        }
    }

    /**
     * Tab titles are uppercased with the device's default locale, so the result follows that
     * locale's casing rules.
     */
    private fun bindTranslations(translations: Labels) {
        with(binding) {
            toolbarHomeTitle.text = translations.homeTabTitle.uppercase(Locale.getDefault())
            toolbarChatsTitle.text = translations.chatsTabTitle.uppercase(Locale.getDefault())
            toolbarMeetingsTitle.text = translations.meetingsTabTitle.uppercase(Locale.getDefault())
            toolbarNotificationsTitle.text = translations.notificationsTabTitle.uppercase(Locale.getDefault())
            toolbarMoreTitle.text = translations.moreTabTitle.uppercase(Locale.getDefault())
            searchBar.cancelSearch.text = translations.cancel
            searchBar.keepTypingLabel.text = translations.keepTypingLabel
        }
    }

    /**
     * After the reset, on the chat page, an empty chat search is also sent explicitly once focus
     * has been cleared.
     */
    private fun closeSearch() {
        with(binding) {
            resetSearchBar()
            if (isChatTabSelected()) {
                sendChatSearch("")
            }
        }
    }

    /**
     * setText runs before clearFocus, so the watcher still sees focus and, on the chat page,
     * routes the empty query to chat search rather than global search.
     */
    private fun resetSearchBar() {
        with(binding) {
            profileIcon.root.visibility = View.VISIBLE
            searchOverlay.visibility = View.GONE
            searchBar.globalSearch.apply {
                gravity = Gravity.CENTER
                setText("")
                clearFocus()
            }
            searchBar.clearSearch.visibility = View.GONE
            searchBar.cancelSearch.visibility = View.GONE

            eventIcon.root.visibility = View.VISIBLE

            searchBar.globalSearch.hideKeyboard()
        }
    }

    /**
     * Results go through the activity's fragment manager, so the listening page must register on
     * that manager with the same key. A result sent with no listener is held until one registers,
     * replacing any earlier result for that key.
     */
    private fun sendClearScheduleFilters() =
        activity?.supportFragmentManager?.setFragmentResult(
            "SCHEDULE_FRAGMENT_CLEAR_FILTERS_REQUEST_KEY",
            bundleOf("SCHEDULE_FRAGMENT_CLEAR_FILTERS_BUNDLE_KEY" to true)
        )

    private fun fetchNotifications() =
        activity?.supportFragmentManager?.setFragmentResult(
            "NOTIFICATION_LIST_FRAGMENT_FETCH_NOTIFICATIONS_REQUEST_KEY",
            bundleOf()
        )

    private fun fetchSchedule() =
        activity?.supportFragmentManager?.setFragmentResult(
            "SCHEDULE_FRAGMENT_FETCH_SCHEDULE_REQUEST_KEY",
            bundleOf()
        )

    /**
     * The raw query is sent as typed; normalizeSearch is applied only to drive the keep-typing
     * label.
     */
    private fun sendGlobalSearch(query: String) {
        val bundle = Bundle()
        bundle.putString("GLOBAL_SEARCH_BUNDLE_KEY", query)
        activity?.supportFragmentManager?.setFragmentResult("GLOBAL_SEARCH_REQUEST_KEY", bundle)
    }

    private fun sendChatSearch(query: String) {
        val bundle = Bundle()
        bundle.putString("SEARCH_CHAT_BUNDLE_KEY", query)
        activity?.supportFragmentManager?.setFragmentResult("SEARCH_CHAT_REQUEST_KEY", bundle)
    }

    /**
     * Toolbar slots are fixed at five while pages can be four, so without chat any position above
     * 0 is moved up one slot. For example, with chat disabled, page 2 (notifications) highlights
     * slot 3.
     */
    private fun applyToolbarColors(position: Int, badgeColor: Int, badgeTextColor: Int, selectedColor: Int) {
        with(binding) {
            val tabs = listOf(
                Pair(toolbarHomeTitle, toolbarHomeIcon),
                Pair(toolbarChatsTitle, toolbarChatsIcon),
                Pair(toolbarMeetingsTitle, toolbarMeetingsIcon),
                Pair(toolbarNotificationsTitle, toolbarNotificationsIcon),
                Pair(toolbarMoreTitle, toolbarMoreIcon)
            )
            // Without the chat page every later page sits one toolbar slot further on
            TabBar.highlightTab(
                if (position > 0 && !getViewModel().isChatEnabled()) position + 1 else position,
                tabs,
                selectedColor
            )
            // Badge text and background colors are reapplied on every page change, even when the
            // theme has not changed.
            setTextColors(
                badgeTextColor,
                toolbarChatsBadge.countLabel,
                toolbarMeetingsBadge.countLabel,
                toolbarNotificationsBadge.countLabel
            )
            setBackgroundTints(
                badgeColor,
                toolbarChatsBadge.root,
                toolbarMeetingsBadge.root,
                toolbarNotificationsBadge.root
            )
        }
    }

    /**
     * Permissions are requested only when the proximity feature is enabled; otherwise neither
     * Bluetooth nor chat start-up runs from this path.
     */
    private fun requestPermissions() {
        if (FeatureConfig.getInstance().isProximityEnabled()) {
            permissionsLauncher.launch(requiredPermissions)
        }
    }

    /**
     * The Bluetooth prompt is shown only when the location and Bluetooth permissions were granted;
     * on a denial, nothing further happens.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        if (permissions.hasLocationPermissions()) {
            bluetoothEnableLauncher.launch(intent)
        }
    }

    /**
     * Since && binds tighter than ||, this reads as fine location AND (below API 31 OR both
     * Bluetooth permissions). The notification permission plays no part.
     */
    private fun Map<String, Boolean>.hasLocationPermissions(): Boolean =
        this[Manifest.permission.ACCESS_FINE_LOCATION] == true &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                this[Manifest.permission.BLUETOOTH_CONNECT] == true &&
                this[Manifest.permission.BLUETOOTH_SCAN] == true)

    /**
     * Chat is initialized with the activity and the current user and event ids before connect is
     * called; a null event gives the text "null" for both ids.
     */
    private fun initializeChat() {
        val event = getViewModel().feedEvent.value
        activity?.let {
            ChatInitializer.init(
                it,
                event?.userId.toString(),
                event?.eventId.toString()
            )
            ChatInitializer.connect()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the base class is expected to add the returned root
        // itself.
        binding = MainScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun selectScheduleTab() {
        selectTab(TabBar.Tab.SCHEDULE)
    }

    /**
     * Back first leaves search mode, then returns to the first page, and only then defers to the
     * base class. On the chat page, search mode keeps the overlay hidden, so back skips straight
     * to the page 0 case.
     */
    override fun handleBackPressed(): Boolean {
        return when {
            binding.searchOverlay.visibility == View.VISIBLE -> {
                resetSearchBar()
                true
            }
            binding.viewPager.currentItem != 0 -> {
                binding.viewPager.currentItem = 0
                true
            }
            else -> {
                super.handleBackPressed()
            }
        }
    }

    /**
     * Index 1 is the chat page only when chat is enabled; without chat it is the schedule page.
     */
    private fun isChatTabSelected(): Boolean =
        binding.viewPager.currentItem == 1 && getViewModel().isChatEnabled()

    private fun showSearchMode() {
        with(binding) {
            profileIcon.root.visibility = View.GONE
            // On the chat page the overlay stays hidden so the chat list remains visible while it
            // is filtered.
            searchOverlay.visibility = if (isChatTabSelected()) View.GONE else View.VISIBLE
            searchBar.globalSearch.gravity = Gravity.CENTER_VERTICAL or Gravity.START
            searchBar.clearSearch.isVisible = searchBar.globalSearch.text.isNotEmpty()
            searchBar.cancelSearch.visibility = View.VISIBLE
            eventIcon.root.visibility = View.GONE
        }
    }

    /**
     * Focus is kept; the watcher then sends an empty query and hides the clear button.
     */
    private fun clearSearchText() {
        binding.searchBar.globalSearch.setText("")
    }
}

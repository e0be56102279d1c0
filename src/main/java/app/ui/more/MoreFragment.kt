/*
 * Builds and runs the "More" tab: a header, three button sections (scans, interests, settings), a
 * list of extension tiles, a banner ad slot and a delete-account button. All data comes from
 * MoreViewModel LiveData observed against the view lifecycle. The container entity drives which
 * sections show and every color, through the apply*Theme helpers. Clicks are forwarded to
 * MainFragmentActivity when that is the host. Two modal flows are built here: the delete-account
 * sheet (network check, then an optional password step) and a session-scan bottom sheet with a
 * live search list.
 */
package app.ui.more

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.commons.NetworkUtils
import at.intros.api.models.AdLocation
import at.intros.api.models.ProfileImageModel
import at.intros.api.models.SessionScanItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenredor.App
import com.zenredor.R
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.ExtensionEntity
import com.zenredor.ui.main.MainFragmentActivity
import app.ads.BannerAdManager
import app.base.BaseFragment
import app.binding.MoreBinding
import app.binding.NoNetworkBinding
import app.binding.SessionSheetBinding
import app.config.AppConfig
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.container.hasInterests
import app.dialog.DeleteAccountSheet
import app.dialog.AlertDialogBuilder
import app.feed.CurrentUser
import app.badge.Labels
import app.ui.applyBackgroundTint
import app.ui.applyDrawableTint
import app.ui.TypefaceApplier.applyTypeface
import app.ui.applyImageTint
import app.ui.applyLayerColors
import app.ui.applyTextColor
import app.ui.parseColorOrDefault
import app.ui.setTintColor
import app.ui.setTintedBackground
import app.ui.showCustomToast
import app.ui.tintEditText
import app.ui.withAlpha
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_MoreFragment, which extends BaseFragment, so this class inherits
 * BaseFragment members such as showSnackbar through it.
 */
@AndroidEntryPoint(BaseFragment::class)
class MoreFragment : Hilt_MoreFragment() {
    /**
     * Assigned in onCreateView, and every other member reads it only after that point.
     */
    lateinit var binding: MoreBinding
    /**
     * Scoped to this fragment, so the same instance survives configuration changes while the
     * fragment is retained by its manager.
     */
    private val viewModel: MoreViewModel by viewModels()

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = MoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupViews installs the TileAdapter before observeViewModel can
        // deliver a container. bindContent reaches the adapter through an `as?` cast, so tiles
        // delivered before the adapter exists would be silently dropped.
        setupViews()
        observeViewModel()
        setupClickListeners()
    }

    /**
     * Called by the host when the fragment becomes shown or hidden. An ad impression is reported
     * only if the fragment is becoming visible, is the current tab of MainFragmentActivity and
     * already shows a banner.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if (menuVisible && isInMainActivity() && binding.bannerAd.visibility == View.VISIBLE) {
            viewModel.onBannerAdShown()
        }
    }

    private fun setupViews() =
        binding.apply {
            applyFonts()
            setupRecyclerView()
            updateButtonsVisibility()
            // Each emission of adsLoaded re-runs loadBannerAd, so the banner and logo are
            // re-decided whenever the view model reports new ads.
            viewModel.adsLoaded.observe(viewLifecycleOwner) {
                loadBannerAd()
            }
        }

    private fun observeViewModel() =
        viewModel.apply {
            // Every observer is tied to viewLifecycleOwner, so all of them stop when the view is
            // destroyed and are registered again on the next onViewCreated.
            translations.observe(viewLifecycleOwner) { onTranslationsChanged(it) }
            eventDetails.observe(viewLifecycleOwner) { onDetailsChanged(it) }
            profileImage.observe(viewLifecycleOwner) { onProfileImageChanged(it) }
            agendas.observe(viewLifecycleOwner) { updateListVisibility(it) }
            container.observe(viewLifecycleOwner) { onContainerChanged(it) }
            message.observe(viewLifecycleOwner) { onMessage(it) }
            tagState.observe(viewLifecycleOwner) { onTagStateChanged(it) }
        }

    private fun onTranslationsChanged(profile: Labels) {
        bindTexts(profile)
    }

    private fun onDetailsChanged(content: CurrentUser?) {
        // A null user is ignored, so the header keeps whatever name it last showed.
        if (content != null) {
            bindHeader(content)
        }
    }

    private fun onProfileImageChanged(imageModel: ProfileImageModel) {
        bindProfilePicture(imageModel)
    }

    private fun onTagStateChanged(tagState: TagState) {
        updateTagSection(tagState.visible, tagState.tag, tagState.eventName)
    }

    /**
     * The agenda button only appears for two or more entries. For example, an empty list or a
     * single entry hides it, and two entries show it.
     */
    private fun updateListVisibility(schedule: List<*>) {
        binding.agendaButton.visibility =
            if (schedule.size < 2) View.GONE
            else View.VISIBLE
    }

    private fun onContainerChanged(content: ContainerEntity?) {
        // A null container leaves the current bindings and theme unchanged.
        if (content != null) {
            bindContent(content)
        }
    }

    private fun onMessage(message: String) {
        showSnackbar(message)
    }

    private fun setupClickListeners() =
        binding.apply {
            settingsButton.setOnClickListener { openSettingsScreen() }
            agendaButton.setOnClickListener { openAgenda() }
            // Each navigation click goes through a safe cast to MainFragmentActivity, so in any
            // other host the click does nothing.
            scansSection.badgeScanButton.setOnClickListener {
                (activity as? MainFragmentActivity)?.openBadgeScan()
            }
            // These keys select which contact list openContactList shows; the same helper serves
            // the scans and interests buttons.
            scansSection.scannedButton.setOnClickListener { openScreen("scanned") }
            scansSection.scannedYouButton.setOnClickListener { openScreen("scanned_you") }
            scansSection.tagButton.setOnClickListener { openTagDetails() }
            interestsSection.interestedInYouButton.setOnClickListener { openScreen("interested_in_you") }
            interestsSection.interestedButton.setOnClickListener { openScreen("interested") }
            interestsSection.skippedButton.setOnClickListener { openScreen("skipped") }
            settingsSection.profileButton.setOnClickListener {
                (activity as? MainFragmentActivity)?.openMyProfile()
            }
            settingsSection.contactButton.setOnClickListener { openContactUrl() }
            settingsSection.ticketsButton.setOnClickListener { openTicketScreen() }
            settingsSection.communityButton.setOnClickListener { openProfileLink() }
            settingsSection.usePolicyButton.setOnClickListener { openUsePolicy() }
            settingsSection.logoutButton.setOnClickListener { showLogoutDialog() }
            deleteAccountButton.setOnClickListener { onDeleteAccountClick() }
        }

    /**
     * Visibility and images are bound first, then applyTheme recolors the views and also recolors
     * the tile adapter. Extensions are submitted only when the list is non-empty, so an empty or
     * null list keeps the tiles already shown.
     */
    private fun bindContent(content: ContainerEntity) {
        bindCommunity(content)
        bindBadges(content)
        bindLogoImage(content)
        applyTheme(content.theme)
        content.extensions?.takeIf { it.isNotEmpty() }?.let {
            (binding.extensionsList.adapter as? TileAdapter)?.submitTiles(filterTiles(it))
        }
    }

    // Tiles for badge scanning and settings are not shown in the list
    private fun filterTiles(tiles: List<ExtensionEntity>): ArrayList<ExtensionEntity> =
        tiles.takeIf { it.isNotEmpty() }
            ?.filterTo(ArrayList()) { tile ->
                tile.key?.contains("badge_scan") != true && tile.key?.contains("setting") != true
            }
            ?: ArrayList()

    /**
     * Shows the current user's name in the header; it is the only field of CurrentUser bound here.
     */
    private fun bindHeader(content: CurrentUser) {
        binding.eventName.text = content.name
    }

    /**
     * The interests section shows only for a non-null container whose hasInterests() is true. The
     * tickets button shows only when theme.ticketsEnabled is exactly true, so a null theme or flag
     * hides it.
     */
    private fun bindBadges(container: ContainerEntity?) =
        binding.apply {
            interestsSection.root.visibility =
                if (container != null && container.hasInterests()) View.VISIBLE
                else View.GONE
            binding.settingsSection.ticketsButton.visibility =
                if (container?.theme?.ticketsEnabled == true) View.VISIBLE
                else View.GONE
        }

    /**
     * Only a non-null container makes the community row visible. The icon colors fall back through
     * parseColorOrDefault when the theme or a color is missing.
     */
    private fun bindCommunity(container: ContainerEntity?) {
        container?.let {
            binding.communityContainer.visibility = View.VISIBLE
            binding.communityName.text = it.communityName
            ImageLoader.loadIntoIcon(
                binding.fragmentMoreCommunityIv,
                it.communityImageUrl,
                AvatarSize.SmallIcon,
                it.theme?.iconTint.parseColorOrDefault(),
                it.theme?.iconBackground.parseColorOrDefault(),
            )
        }
    }

    private fun bindLogoImage(container: ContainerEntity?) {
        // A null, empty or whitespace-only logo URL, for example "  ", falls back to the
        // configured default logo.
        val logoUrl = container?.logoUrl?.takeUnless { it.isBlank() }
            ?: AppConfig.getInstance().defaultLogoUrl()
        // The tint colors are read from the view model's current container rather than the
        // parameter; when called from the container observer the two are the same value.
        ImageLoader.loadIntoIcon(
            binding.logoImage,
            logoUrl,
            AvatarSize.LargePicture,
            viewModel.container.value?.theme?.iconTint.parseColorOrDefault(),
            viewModel.container.value?.theme?.iconBackground.parseColorOrDefault(),
        )
    }

    private fun bindProfilePicture(imageModel: ProfileImageModel) =
        ImageLoader.loadIntoIcon(
            binding.profilePicture,
            imageModel.imageUrl,
            AvatarSize.SmallIcon,
            imageModel.emptyImageTint,
            imageModel.emptyImageBackgroundColor,
        )

    /**
     * Returns null when the fragment has no context. The message, buttons and confirm action are
     * set only if translations are already loaded; the red positive color and show() run either
     * way.
     */
    private fun showLogoutDialog(): AlertDialogBuilder.Builder? =
        context?.let { context ->
            AlertDialogBuilder.Builder(context).apply {
                viewModel.translations.value?.let { texts ->
                    setMessage(texts.logOutMessage)
                    setNegativeButton(texts.cancel)
                    setPositiveButton(
                        texts.logOutConfirm,
                        object : AlertDialogBuilder.Listener {
                            // Confirming logs out through the view model first, then sends the
                            // host back to the login screen.
                            override fun onConfirm() {
                                viewModel.logout()
                                (this@MoreFragment.activity as? MainFragmentActivity)?.navigateToLogin()
                            }
                        },
                    )
                }
                setPositiveColor(AlertDialogBuilder.Color.RED)
                // The dialog background and mask colors come from the theme, each with its
                // parseColorOrDefault fallback when the container or theme is null.
                show(
                    viewModel.container.value?.theme?.entityButtonBack.parseColorOrDefault(),
                    viewModel.container.value?.theme?.entityButtonMask.parseColorOrDefault(),
                    null,
                )
            }
        }

    private fun onDeleteAccountClick() {
        // The sheet is opened only while a network is available; otherwise a short notice is shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(context))
            showDeleteAccountSheet()
        else showNoNetworkSheet()
    }

    private fun showDeleteAccountSheet(): DeleteAccountSheet? =
        context?.let { context ->
            val isPasswordFlow = viewModel.hasPassword()
            DeleteAccountSheet(
                context,
                binding.root,
                isPasswordFlow,
            ).apply {
                // The first lambda receives the typed password and hands this sheet along, so
                // checkPassword can show an error on it.
                setCallbacks(
                    { password: String -> checkPassword(password, this) },
                    this@MoreFragment::deleteAccount,
                )
                viewModel.translations.value?.let { data ->
                    setTexts(
                        data.deleteAccount,
                        if (isPasswordFlow) data.deleteAccountPasswordMessage else data.deleteAccountMessage,
                        data.passwordHint,
                        data.deleteAccountConfirm,
                        data.forgotPassword,
                        data.cancel,
                        data.authSuccess,
                    )
                }
                // Colors and the loading observer are set up only when a theme exists, so without
                // a theme the sheet shows with its own defaults and no loading updates.
                viewModel.container.value?.theme?.also { theme ->
                    setColors(
                        theme.entityButtonBack.parseColorOrDefault(),
                        theme.entityButtonText.parseColorOrDefault(),
                        theme.entityButtonMask.parseColorOrDefault(),
                        theme.iconTint.parseColorOrDefault(),
                        theme.actionButtonText.parseColorOrDefault(),
                        theme.actionButtonBack.parseColorOrDefault(),
                    )
                    // Each loading change from the view model is pushed into the open sheet via
                    // updateSheetTheme while the fragment's view lives.
                    viewModel.loading
                        .observe(viewLifecycleOwner) { isLoading: Boolean? ->
                            updateSheetTheme(
                                this,
                                theme,
                                isLoading,
                            )
                        }
                }
                show()
            }
        }

    /**
     * The view model returns LiveData with the result. True shows the account-deleted toast and
     * goes to login. False asks the sheet to show its error and leaves it open, so the user can
     * try again.
     */
    private fun checkPassword(
        password: String,
        action: DeleteAccountSheet,
    ) {
        viewModel.deleteAccountWithPassword(password).observe(viewLifecycleOwner) { success ->
            if (success) {
                activity?.showCustomToast(
                    viewModel.translations.value?.accountDeletedMessage.orEmpty(),
                    1,
                )
                (activity as? MainFragmentActivity)?.navigateToLogin()
            } else {
                action.showError()
            }
        }
    }

    /**
     * A null loading state is ignored. Otherwise the sheet's state and colors are updated only
     * while the sheet is showing, so emissions after it closes have no effect.
     */
    private fun updateSheetTheme(action: DeleteAccountSheet, theme: ContainerTheme, show: Boolean?) {
        when (show) {
            null -> return
            else -> if (action.isShowing) {
                action.updateState(
                    show,
                    theme.entityButtonBack.parseColorOrDefault(),
                    theme.entityButtonText.parseColorOrDefault(),
                    theme.iconBackground.parseColorOrDefault(),
                    theme.iconTint.parseColorOrDefault(),
                    theme.actionButtonText.parseColorOrDefault(),
                    theme.actionButtonBack.parseColorOrDefault(),
                )
            }
        }
    }

    /**
     * The emitted value is not inspected: any emission from deleteAccount() shows the toast and
     * navigates to login.
     */
    private fun deleteAccount() {
        viewModel.deleteAccount().observe(viewLifecycleOwner) {
            activity?.showCustomToast(
                viewModel.translations.value?.accountDeletedMessage.orEmpty(),
                1,
            )
            (activity as? MainFragmentActivity)?.navigateToLogin()
        }
    }

    /**
     * Builds the session-scan sheet. Its steps run in order: title, adapter and theming, which
     * also start loading items, then listeners and the items observer, and only then
     * setContentView and show.
     */
    private fun showBottomSheet(isPasswordMandatory: Boolean) {
        val context = context ?: return
        val sheetDialog = BottomSheetDialog(context)
        val sheetBinding = SessionSheetBinding.inflate(LayoutInflater.from(context))

        // Both colors fall back through parseColorOrDefault when the container or theme is absent.
        val backgroundColor = viewModel.container.value?.theme?.entityButtonBack.parseColorOrDefault()
        val hintColor = viewModel.container.value?.theme?.entityButtonMask.parseColorOrDefault()
        // With ADJUST_RESIZE the sheet window shrinks when the keyboard opens, so the search field
        // and list stay on screen.
        sheetDialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
        )
        sheetBinding.bindSessionTitle()
        sheetBinding.setupBottomSheet(
            background = backgroundColor,
            hintColor = hintColor,
            sheet = sheetDialog,
            isPasswordMandatory = isPasswordMandatory,
        )
        sheetBinding.setupSheetListeners(sheetDialog)

        sheetDialog.setContentView(sheetBinding.root)
        sheetDialog.show()
    }

    private fun SessionSheetBinding.bindSessionTitle() = apply {
        // Stays null if translations are not loaded, which leaves the title empty.
        title.text = viewModel.translations.value?.sessionScanTitle
    }

    private fun SessionSheetBinding.setupBottomSheet(
        background: Int,
        hintColor: Int,
        sheet: BottomSheetDialog,
        isPasswordMandatory: Boolean,
    ) = apply {
        applyTypeface(App.instance.titleTypeface, title)
        root.setTintedBackground(background)
        title.setTextColor(hintColor)
        applyImageTint(hintColor, closeButton, clearSearchIcon)
        sessionsRecyclerView.layoutManager = LinearLayoutManager(this@MoreFragment.context)

        // The time and date formatters are passed as references to the view model helpers below.
        // Picking a session opens it, then dismisses the sheet.
        sessionsRecyclerView.adapter =
            SessionAdapter(
                background,
                hintColor,
                this@MoreFragment::formatSessionScanItemTime,
                this@MoreFragment::formatSessionScanItemDate,
            ) { session ->
                openSessionScanItem(session)
                sheet.dismiss()
            }
        // Loading starts before the sessionScanItems observer is attached in setupSheetListeners.
        // LiveData hands the latest value to a new observer, so results that arrive first are not
        // lost.
        viewModel.loadSessionScanItems(isPasswordMandatory)
        applyLayerColors(
            background,
            hintColor,
            searchContainer.background as? LayerDrawable,
        )
        searchInput.tintEditText(hintColor)
        searchInput.setTextColor(hintColor)
        // The hint is a spannable with a search icon in front of the translated hint text.
        searchInput.hint = buildIconText(withAlpha(hintColor))
    }

    private fun SessionSheetBinding.setupSheetListeners(sheet: BottomSheetDialog) = apply {
        closeButton.setOnClickListener { onDismissClicked(sheet) }
        clearSearchIcon.setOnClickListener { onClearClicked(this) }
        // This observer lives as long as the sheet, which ends when it is dismissed.
        viewModel.sessionScanItems.observe(sheet) { updateSessionList(it, sessionsRecyclerView) }
        searchInput.addTextChangedListener(
            object : TextWatcher {
                // The clear icon shows once there is at least one character. A search runs at
                // three or more characters, or when the text is exactly empty. For example, "a"
                // and "ab" send nothing, "abc" searches, and clearing sends "".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    clearSearchIcon.visibility =
                        if (isAtLeast(s?.length, 1)) View.VISIBLE
                        else View.GONE
                    if (isAtLeast(s?.length, 3) || s != null && s.length == 0) {
                        viewModel.searchSessions((s ?: "").toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun afterTextChanged(s: Editable?) = Unit
            },
        )
    }

    /**
     * The close button only dismisses the sheet; the sheet-scoped observer then ends with it.
     */
    private fun onDismissClicked(sheet: BottomSheetDialog) = sheet.dismiss()

    /**
     * Setting empty text fires onTextChanged with length 0, which hides the clear icon and sends
     * an empty search.
     */
    private fun onClearClicked(sheetBinding: SessionSheetBinding) = sheetBinding.searchInput.setText("")

    /**
     * Hands the new list to the sheet's SessionAdapter; the cast keeps a recycler without that
     * adapter a no-op.
     */
    private fun updateSessionList(
        sessions: List<SessionScanItem>,
        recycler: RecyclerView,
    ) = binding.apply {
        (recycler.adapter as? SessionAdapter)?.submitSessions(sessions)
    }

    /**
     * The leading space is a placeholder character that the ImageSpan draws over. If there is no
     * context or the drawable does not load, the hint is just that single space.
     */
    private fun buildIconText(tint: Int): SpannableStringBuilder =
        SpannableStringBuilder().apply {
            append(" ") // Space for the icon
            context?.let { context ->
                AppCompatResources.getDrawable(context, R.drawable.ic_search_hint)?.also {
                    // An ImageSpan draws the drawable at its bounds, so without setting them to
                    // the intrinsic size the icon would have no size.
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    it.setTintColor(tint)
                    // After the first append the length is 1, so the span covers the range 0 to 1,
                    // the placeholder space.
                    setSpan(
                        ImageSpan(it),
                        length - 1, // Position for the icon
                        length,
                        0,
                    )
                    // A second space separates the icon from the text; a missing translation
                    // leaves just the icon and the space.
                    append(" ").append(viewModel.translations.value?.sessionSearchHint.orEmpty())
                }
            }
        }

    /**
     * Each tile is routed by its type. "web" tiles open the floorplan only on an exact,
     * case-sensitive "floorplan" target. "internal_link" tiles act only on an "event_agenda"
     * target in any case. "setting" tiles act only for the session_scan key. Unknown types or
     * targets open nothing.
     */
    private fun onTileButtonClicked(tile: ExtensionEntity) {
        when (tile.type) {
            "native" -> (activity as? MainFragmentActivity)?.openNativeExtension(
                tile.title,
                tile.url,
                tile.itemId?.toLong(),
                tile.key,
            )
            "web" -> {
                if (TextUtils.equals(
                        tile.target,
                        "floorplan",
                    )) {
                    (activity as? MainFragmentActivity)?.openFloorplan(
                        tile.url,
                        tile.title,
                    )
                } else {
                    (activity as? MainFragmentActivity)?.openWebPage(
                        tile.url,
                        tile.title,
                    )
                }
            }
            "internal_link" -> {
                if (tile.target.equals(
                        "event_agenda",
                        ignoreCase = true,
                    )) {
                    (activity as? MainFragmentActivity)?.openEventAgenda(
                        tile.itemId,
                        tile.title,
                    )
                }
            }
            "setting" -> {
                if (tile.key == "session_scan") {
                    // passwordRequired is passed on to loadSessionScanItems through the sheet
                    // setup.
                    showBottomSheet(tile.passwordRequired)
                }
            }
        }
        // Reached for every tile, including those that opened nothing.
        viewModel.onTileClicked(tile)
    }

    /**
     * Every color goes through parseColorOrDefault, so a null theme still paints the whole screen
     * with default colors. The three section helpers at the end apply the same back/mask scheme to
     * the scans, interests and settings sections.
     */
    private fun applyTheme(container: ContainerTheme?) =
        binding.apply {
            root.setBackgroundColor(container?.backColor.parseColorOrDefault())
            headerBackground.setBackgroundColor(container?.backColor.parseColorOrDefault())
            moreTitle.setTextColor(container?.textColor.parseColorOrDefault())
            versionText.setTextColor(container?.textColor.parseColorOrDefault())
            generalTitle.setTextColor(container?.textColor.parseColorOrDefault())
            applyBackgroundTint(
                container?.entityButtonBack.parseColorOrDefault(),
                tilesCard, profileCard, settingsButton, agendaButton, communityContainer,
            )
            applyBackgroundTint(
                container?.backColor.parseColorOrDefault(),
                generalTitle, generalHeader,
            )
            applyTextColor(
                container?.entityButtonMask.parseColorOrDefault(),
                eventName, agendaButton, communityName, profileTitle,
            )
            applyDrawableTint(
                container?.entityButtonMask.parseColorOrDefault(),
                agendaButton, eventName,
            )
            (extensionsList.adapter as? TileAdapter)?.setColors(
                container?.entityButtonBack.parseColorOrDefault(),
                container?.entityButtonMask.parseColorOrDefault(),
            )
            // The three section helpers use the same roles: entityButtonBack for section and
            // button backgrounds, textColor on backColor for titles, and entityButtonMask for
            // button text, icons and dividers.
            applyTopColors(container)
            applyFooterTheme(container)
            applySectionTheme(container)
        }

    /**
     * Runs once at setup. The adapter's click callback routes to onTileButtonClicked, and turning
     * off nested scrolling lets the tile list scroll together with its scrolling parent.
     */
    private fun setupRecyclerView() =
        binding.extensionsList.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = TileAdapter(::onTileButtonClicked)
            it.isNestedScrollingEnabled = false
        }

    /**
     * The logout button gets the mask tint and background but not the mask text color given to the
     * other settings buttons.
     */
    private fun applySectionTheme(container: ContainerTheme?) =
        binding.settingsSection.apply {
            root.setBackgroundColor(container?.entityButtonBack.parseColorOrDefault())
            title.setTextColor(container?.textColor.parseColorOrDefault())
            title.setBackgroundColor(container?.backColor.parseColorOrDefault())
            applyTextColor(
                container?.entityButtonMask.parseColorOrDefault(),
                profileButton, contactButton, ticketsButton, communityButton, usePolicyButton,
            )
            applyDrawableTint(
                container?.entityButtonMask.parseColorOrDefault(),
                profileButton, contactButton, ticketsButton, communityButton, usePolicyButton, logoutButton,
            )
            applyBackgroundTint(
                container?.entityButtonBack.parseColorOrDefault(),
                profileButton, contactButton, ticketsButton, communityButton, usePolicyButton, logoutButton,
            )
            applyBackgroundTint(
                container?.entityButtonMask.parseColorOrDefault(),
                divider1, divider2, divider3, divider4, divider5, divider6,
            )
        }

    /**
     * Tints the scan buttons and five dividers; the tag button is themed here even while hidden.
     */
    private fun applyTopColors(container: ContainerTheme?) =
        binding.scansSection.apply {
            root.setBackgroundColor(container?.entityButtonBack.parseColorOrDefault())
            title.setTextColor(container?.textColor.parseColorOrDefault())
            title.setBackgroundColor(container?.backColor.parseColorOrDefault())
            applyTextColor(
                container?.entityButtonMask.parseColorOrDefault(),
                badgeScanButton, scannedButton, scannedYouButton, tagButton,
            )
            applyDrawableTint(
                container?.entityButtonMask.parseColorOrDefault(),
                badgeScanButton, scannedButton, scannedYouButton, tagButton,
            )
            applyBackgroundTint(
                container?.entityButtonBack.parseColorOrDefault(),
                badgeScanButton, scannedButton, scannedYouButton, tagButton,
            )
            applyBackgroundTint(
                container?.entityButtonMask.parseColorOrDefault(),
                divider1, divider2, divider3, divider4, divider5,
            )
        }

    /**
     * The last divider belongs to the main binding rather than the interests section, but gets the
     * same mask tint.
     */
    private fun applyFooterTheme(container: ContainerTheme?) =
        binding.interestsSection.apply {
            root.setBackgroundColor(container?.entityButtonBack.parseColorOrDefault())
            title.setTextColor(container?.textColor.parseColorOrDefault())
            title.setBackgroundColor(container?.backColor.parseColorOrDefault())
            applyTextColor(
                container?.entityButtonMask.parseColorOrDefault(),
                interestedInYouButton, interestedButton, skippedButton,
            )
            applyDrawableTint(
                container?.entityButtonMask.parseColorOrDefault(),
                interestedInYouButton, interestedButton, skippedButton,
            )
            applyBackgroundTint(
                container?.entityButtonBack.parseColorOrDefault(),
                interestedInYouButton, interestedButton, skippedButton,
            )
            applyBackgroundTint(
                container?.entityButtonMask.parseColorOrDefault(),
                divider1, divider2, divider3, divider4, binding.interestsDivider,
            )
        }

    /**
     * Runs on every translations emission, so all labels follow the current language; the version
     * label is the only text not taken from translations.
     */
    private fun bindTexts(profile: Labels) =
        binding.apply {
            profileTitle.text = profile.profileTitle
            settingsSection.ticketsButton.text = profile.tickets
            settingsSection.contactButton.text = profile.contact
            settingsSection.logoutButton.text = profile.logOut
            settingsSection.profileButton.text = profile.editProfile
            settingsSection.title.text = profile.settingsTitle
            generalTitle.text = profile.generalTitle
            settingsSection.communityButton.text = profile.communityTitle
            settingsSection.usePolicyButton.text = profile.acceptableUsePolicy
            interestsSection.title.text = profile.interestsTitle
            interestsSection.interestedInYouButton.text = profile.interestedInYou
            interestsSection.interestedButton.text = profile.interested
            interestsSection.skippedButton.text = profile.skipped
            scansSection.title.text = profile.scansTitle
            scansSection.scannedButton.text = profile.scanned
            scansSection.scannedYouButton.text = profile.scannedYou
            scansSection.badgeScanButton.text = profile.badgeScan
            deleteAccountButton.text = profile.deleteAccount
            appInfoText.text = profile.appInfo
            agendaButton.text = profile.agenda
            versionText.text = "v 10.26.6.4701"
            moreTitle.text = profile.moreTitle
        }

    /**
     * The ad slot and the logo never show together: when the view model has a banner for the More
     * tab, the logo hides and the ad loads. Otherwise the logo shows and the banner hides.
     */
    private fun loadBannerAd() =
        binding.apply {
            val location = AdLocation.MORE_TAB
            bannerAd.setLocation(location)
            if (viewModel.getBannerAd(location, isInMainActivity()) != null) {
                logoImage.root.visibility = View.GONE
                // The callbacks fetch the banner again for a location, report a click, and open a
                // profile, a session or a URL from the ad.
                bannerAd.setCallbacks(
                    { adLocation -> viewModel.getBannerAd(adLocation, isInMainActivity()) },
                    { bannerAdd -> viewModel.onBannerAdClicked(bannerAdd) },
                    this@MoreFragment::openThingProfile,
                    this@MoreFragment::openSessionDetails,
                    this@MoreFragment::openUrl,
                )
                bannerAd.loadAd()
                // Registered under its location after loading, so BannerAdManager can reach this
                // banner view later.
                BannerAdManager.register(location, bannerAd)
            } else {
                logoImage.root.visibility = View.VISIBLE
                bannerAd.hide()
            }
        }

    /**
     * These navigation helpers return null when the host is not MainFragmentActivity, and then do
     * nothing.
     */
    private fun openSessionDetails(sessionId: String) =
        (activity as? MainFragmentActivity)?.openSessionDetails(sessionId)

    private fun openAgenda() =
        (activity as? MainFragmentActivity)?.openAgenda()

    private fun openSettingsScreen() =
        (activity as? MainFragmentActivity)?.openSettings()

    private fun openThingProfile(entityId: Long) =
        (activity as? MainFragmentActivity)?.openThingProfile(entityId)

    private fun openTicketScreen() =
        (activity as? MainFragmentActivity)?.openTickets()

    private fun openScreen(screenName: String) =
        (activity as? MainFragmentActivity)?.openContactList(screenName)

    /**
     * The formatters are handed to SessionAdapter so each row's time and date come from the view
     * model.
     */
    private fun formatSessionScanItemTime(session: SessionScanItem) =
        viewModel.formatTime(session)

    private fun formatSessionScanItemDate(session: SessionScanItem) =
        viewModel.formatDate(session)

    /**
     * Title and URL fall back to empty strings when translations are not loaded.
     */
    private fun openContactUrl() =
        (activity as? MainFragmentActivity)?.openWebPage(
            viewModel.translations.value?.contactUrl.orEmpty(),
            viewModel.translations.value?.contactTitle.orEmpty(),
        )

    private fun openSessionScanItem(
        session: SessionScanItem,
    ) = (activity as? MainFragmentActivity)?.openSessionScan(session)

    private fun openProfileLink() {
        // The link may be null when the container or theme is missing, and is passed on as is.
        val link = viewModel.container.value?.theme?.profileLinkUrl
        (activity as? MainFragmentActivity)?.openWebPage(
            link,
            viewModel.translations.value?.communityTitle.orEmpty(),
        )
    }

    private fun openUrl(url: String, title: String) =
        (activity as? MainFragmentActivity)?.openWebPage(url, title)

    private fun openUsePolicy() = (activity as? MainFragmentActivity)?.openWebPage(
        "https://events.example/acceptable-use-policy/",
        viewModel.translations.value?.acceptableUsePolicy.orEmpty(),
    )

    /**
     * The tag is read as a String that bindTagLabel stores before making the button visible, so
     * this click is only reachable after that.
     */
    private fun openTagDetails() =
        (activity as? MainFragmentActivity)
            ?.openTag(binding.scansSection.tagButton.tag as String)

    /**
     * The literal token "event_name" in the translated label is replaced by the event name. For
     * example, "Your tag at event_name" with "Expo" becomes "Your tag at Expo". A missing label
     * gives empty text.
     */
    private fun bindTagLabel(tag: String, eventName: String) =
        binding.scansSection.tagButton.apply {
            this.tag = tag
            visibility = View.VISIBLE
            text = viewModel.translations.value?.tagLabel?.replace(
                "event_name",
                eventName,
            )
                .orEmpty()
        }

    /**
     * When visible, showTagView first hides the tag button, and bindTagLabel shows it again only
     * for a non-null tag. When not visible, the whole scans section is hidden.
     */
    private fun updateTagSection(visible: Boolean, tag: String?, eventName: String) {
        if (visible) {
            showTagView()
            if (tag != null) {
                bindTagLabel(tag, eventName)
            }
        } else {
            binding.scansSection.root.visibility = View.GONE
        }
    }

    /**
     * True only when the host is MainFragmentActivity and it reports this fragment as the current
     * tab.
     */
    private fun isInMainActivity() = (activity as? MainFragmentActivity)?.isCurrentTab(this) == true

    /**
     * Leaves the "scanned you" button's visibility as it was.
     */
    private fun showTagView() =
        binding.scansSection.apply {
            root.visibility = View.VISIBLE
            badgeScanButton.visibility = View.VISIBLE
            scannedButton.visibility = View.VISIBLE
            tagButton.visibility = View.GONE
        }

    /**
     * Runs once at setup, so later config changes need a new view to take effect here.
     */
    private fun updateButtonsVisibility() =
        binding.apply {
            interestsSection.container.visibility = View.VISIBLE
            settingsSection.container.visibility = View.VISIBLE
            settingsSection.profileButton.visibility =
                if (viewModel.isProfileButtonVisible()) View.VISIBLE
                else View.GONE
            deleteAccountButton.visibility =
                if (AppConfig.getInstance().hideDeleteAccount()) View.GONE
                else View.VISIBLE
        }

    // Shows a notice about the missing connection and removes it after three seconds
    private fun showNoNetworkSheet() =
        binding.apply {
            // Each call inflates a fresh notice with the no-network icon, themed fonts, no action
            // button and translated texts.
            val notificationBinding = NoNetworkBinding.inflate(LayoutInflater.from(root.context)).apply {
                ImageLoader.loadResource(itemNotificationIv, R.drawable.ic_no_network, AvatarSize.MediumIcon)
                applyTypeface(App.instance.titleTypeface, title)
                applyTypeface(App.instance.bodyTypeface, message)
                actionButton.visibility = View.GONE
                title.text = viewModel.translations.value?.noNetworkTitle
                message.text = viewModel.translations.value?.noNetworkMessage
            }
            notificationContainer.addView(notificationBinding.root)
            // The coroutine removes every view in the container, not just this notice. For
            // example, taps at 0 s and 2 s both clear at 3 s.
            lifecycleScope.launch {
                delay(3000L)
                notificationContainer.removeAllViews()
            }
        }

    /**
     * Buttons and the version label use the body typeface, while section titles, the header name
     * and the delete button use the title typeface.
     */
    private fun applyFonts() =
        binding.apply {
            val typeface = App.instance.bodyTypeface
            applyTypeface(
                typeface,
                scansSection.badgeScanButton,
                scansSection.scannedYouButton,
                scansSection.scannedButton,
                settingsSection.profileButton,
                settingsSection.ticketsButton,
                settingsSection.contactButton,
                settingsSection.communityButton,
                settingsSection.usePolicyButton,
                settingsSection.logoutButton,
                versionText,
                interestsSection.interestedInYouButton,
                interestsSection.interestedButton,
                interestsSection.skippedButton,
                agendaButton,
            )
            applyTypeface(
                App.instance.titleTypeface,
                moreTitle,
                scansSection.title,
                settingsSection.title,
                generalTitle,
                deleteAccountButton,
                interestsSection.title,
                eventName,
            )
        }
}

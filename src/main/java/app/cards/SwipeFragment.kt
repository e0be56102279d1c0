/*
 * Shows a stack of swipeable user cards driven by CardsViewModel. View setup inflates the binding
 * and applies the argument-driven toolbar and fonts. It then installs a SwipeCardAdapter and fling
 * listener in a lifecycle coroutine before asking for the first cards. LiveData observers deliver
 * theme, labels, cards, errors, first-swipe prompts and matches, which recolor views, fill the
 * adapter, end the loading state or open dialogs. Swipes, taps and card actions call back into the
 * fragment, which forwards them to the view model or to MainFragmentActivity for links, profiles
 * and meeting requests. The GIF spinner is kept in a field so theming and loading state can later
 * tint, start or pause it.
 */
package app.cards

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import config.AppProperties
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.base.Refreshable
import app.binding.FragmentSwipeBinding
import app.binding.SheetBinding
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.dialog.AlertDialogBuilder
import app.base.BaseFragment
import app.connectivity.loadPicture
import app.texts.SwipeLabels
import app.ui.ContextUtils
import app.ui.StringUtils
import app.ui.TintUtils
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import at.intros.api.commons.NetworkUtils
import at.intros.api.models.Rtm
import at.intros.api.models.User
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pl.droidsonroids.gif.GifDrawable
import java.io.Serializable

@AndroidEntryPoint(BaseFragment::class)
class SwipeFragment : Hilt_SwipeFragment(), Refreshable {
    /**
     * Assigned in onCreateView; every view-touching method, including the dialog and sheet
     * callbacks, relies on it, so none of them may run before the view is created.
     */
    private lateinit var binding: FragmentSwipeBinding
    private val viewModel: CardsViewModel by viewModels()
    /**
     * Null until loadSpinner manages to decode the asset, and null for good if decoding throws,
     * which is why every use goes through a safe call.
     */
    private var gifDrawable: GifDrawable? = null
    /**
     * Read from the arguments once, on first access from bindHeader; changing the arguments
     * afterwards has no effect on the toolbar.
     */
    private val showTopToolbar by lazy { readShowToolbarArg() }
    private val topToolbarText by lazy { readToolbarText() }

    companion object {}

    override fun refresh() {
        viewModel.refreshState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSwipeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every resume, not just the first, so the first-swipe flags are reloaded before the
     * swipe state is cleared each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadFirstSwipeFlags()
        viewModel.clearSwipeState()
    }

    /**
     * setLoading(true) comes last so the spinner stays visible until cardsData delivers a list and
     * setCards switches loading off.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
        setupButtons()
        setLoading(true)
    }

    /**
     * Returns the binding through the trailing this, so it can be chained or ignored.
     */
    private fun initViews() = with(binding) {
        bindHeader()
        bindTitle()
        loadSpinner()
        TypefaceApplier.applyTypeface(App.getInstance().latoRegular, subtitleText, nameText)
        TypefaceApplier.applyTypeface(App.getInstance().latoBold, locationText, titleText)
        // INVISIBLE rather than GONE keeps the name line's space in the layout while it has no
        // text.
        nameText.visibility = View.INVISIBLE
        // The adapter and fling listener are installed before fetchCards, so the list that arrives
        // in cardsData finds a SwipeCardAdapter; setCards' safe cast would otherwise drop it.
        launchJob {
            setupAdapter()
            setupSwipeView()
            viewModel.fetchCards()
        }
        this
    }

    /**
     * The block is not suspending; launching it in lifecycleScope ties it to the fragment's
     * lifecycle, so it is cancelled once that lifecycle is destroyed.
     */
    private fun launchJob(block: () -> Unit) {
        lifecycleScope.launch {
            block()
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so callbacks stop when the view is destroyed
     * and are registered again with the next view.
     */
    private fun observeViewModel() {
        with(viewModel) {
            themeLiveData.observe(viewLifecycleOwner) {
                applyContainer(it)
            }
            currentUser.observe(viewLifecycleOwner) {
                // The value is not used on this screen.
            }
            swipeTexts.observe(viewLifecycleOwner) {
                binding.bindSwipeTitle(it)
            }
            errorData.observe(viewLifecycleOwner) {
                showSnackbarOn(binding.swipeView, it)
            }
            // A null list is treated as empty, which shows the no-more-swipes overlay and still
            // ends the loading state.
            cardsData.observe(viewLifecycleOwner) {
                setCards(it.orEmpty())
            }
            firstSwipeMessage.observe(viewLifecycleOwner) {
                // A null message is ignored; the builder is null when the fragment has no
                // activity, and then nothing is shown.
                it?.let { showFirstSwipeDialog(it)?.show() }
            }
            match.observe(viewLifecycleOwner) {
                showMatch(it)
            }
        }
    }

    private fun setupButtons() = with(binding) {
        backButton.setOnClickListener { popBackStack() }
    }

    override fun popBackStack() {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun FragmentSwipeBinding.bindHeader(): FragmentSwipeBinding {
        // showTopToolbar is null when there are no arguments, and the == true check hides the
        // toolbar in that case just as for false.
        toolbar.visibility = if (showTopToolbar == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        toolbarText.text = topToolbarText
        TypefaceApplier.applyTypeface(App.getInstance().latoBold, toolbarText)
        return binding
    }

    private fun FragmentSwipeBinding.bindSwipeTitle(labels: SwipeLabels): FragmentSwipeBinding {
        nameText.text = labels.swipeTitle
        locationText.text = labels.swipeSubtitle
        return binding
    }

    /**
     * The pair is read once at view creation; later changes in the view model are not reflected
     * here.
     */
    private fun FragmentSwipeBinding.bindTitle(): FragmentSwipeBinding {
        titleText.text = viewModel.titleAndSubtitle.first
        subtitleText.text = viewModel.titleAndSubtitle.second
        return binding
    }

    private fun FragmentSwipeBinding.loadSpinner() {
        // Any earlier drawable is stopped and recycled before a new one is decoded, so re-running
        // this never leaves two animations playing.
        gifDrawable?.stop()
        gifDrawable?.recycle()
        val assets = context?.assets ?: return
        try {
            val gifDrawable = GifDrawable(assets, "new_spinner_animation.gif")
            // Plays the animation at seven times its normal speed.
            gifDrawable.setSpeed(7f)
            gifDrawable.start()
            spinnerImage.setImageDrawable(gifDrawable)
            // The field is updated only after decoding and starting succeed, so theming and
            // setLoading only ever see a drawable that has been attached to the view.
            this@SwipeFragment.gifDrawable = gifDrawable
        } catch (ignore: Throwable) {
            // The loading animation is optional; failures are ignored.
        }
    }

    /**
     * Colors are taken from whatever theme is cached when the adapter is built; if the theme has
     * not arrived yet each parse gets null and falls back to its default, and applyCardTheme
     * recolors the adapter once the theme is delivered.
     */
    private fun FragmentSwipeBinding.setupAdapter(): SwipeFlingAdapterView {
        // Clears card views left over from an earlier adapter before the new one is attached.
        swipeView.removeAllViewsInLayout()
        val swipeContext = swipeView.context
        val container = viewModel.themeLiveData.value
        val card = container?.theme
        val profileImageBackgroundColor = StringUtils.parseColorOrDefault(card?.accentColor)
        val profileImageColor = StringUtils.parseColorOrDefault(card?.accentTextColor)
        val dislikeColor = StringUtils.parseColorOrDefault(card?.backgroundColor)
        val textColor = StringUtils.parseColorOrDefault(card?.textColor)
        val likeColor = StringUtils.parseColorOrDefault(card?.secondaryColor)
        val textBackgroundColor = StringUtils.parseColorOrDefault(card?.placeholderColor)
        val source = viewModel.source
        val enabled = viewModel.enabled
        val translations = viewModel.swipeTexts.value
        // The four trailing lambdas let each card ask the fragment for its access label, a meeting
        // request, a contact-link action and the message sheet.
        swipeView.adapter = SwipeCardAdapter(
            swipeContext, swipeView,
            profileImageBackgroundColor,
            profileImageColor,
            dislikeColor,
            textColor,
            likeColor,
            textBackgroundColor,
            source,
            enabled,
            translations,
            { accessLabel(it) },
            { requestMeeting(it) },
            { rtm, label -> handleRtmAction(rtm, label) },
            { showMessageSheet(it) }
        )
        return swipeView
    }

    /**
     * The matched user and the Long from the pair travel as bundle arguments, and the dialog's
     * class name is used as its fragment tag.
     */
    private fun showMatch(result: Pair<User, Long>) {
        val matchDialog = MatchDialogFragment()
        val args = bundleOf()
        args.putSerializable("BUNDLE_USER", result.first as Serializable)
        args.putLong("BUNDLE_COMMUNITY", result.second)
        matchDialog.arguments = args
        matchDialog.show(
            childFragmentManager,
            MatchDialogFragment::class.java.name
        )
    }

    private fun loadMoreCards() = viewModel.fetchCards()

    /**
     * Both swipe directions report through handleSwipe and differ only in the label string.
     */
    private fun onSwipeLeft(user: User) {
        viewModel.handleSwipe(user, "FIRST_SWIPE_LEFT")
    }

    private fun onSwipeRight(user: User) {
        viewModel.handleSwipe(user, "FIRST_SWIPE_RIGHT")
    }

    /**
     * When the value is flagged as a website and not blank, a missing protocol is added and the
     * link is opened with the label, or "Website" if there is none. A non-null result from
     * openLink is returned at once; otherwise emails and phone numbers are opened with the Rtm's
     * own label, and Unit is returned.
     */
    private fun handleRtmAction(rtm: Rtm, label: String?): Any {
        // Websites are opened with a protocol added if missing
        rtm.value
            ?.takeIf { rtm.isWebsite && !rtm.value.isNullOrBlank() }
            ?.let { url ->
                (activity as? MainFragmentActivity)?.openLink(
                    NetworkUtils.addProtocolToUrlIfNeeded(url),
                    label ?: "Website"
                )
            }
            ?.let { return it }
        if (StringUtils.isEmail(rtm.value) || StringUtils.isPhoneNumber(rtm.value)) {
            (activity as? MainFragmentActivity)?.openLink(rtm.value, rtm.label)
        }
        return Unit
    }

    /**
     * A null container is still applied: the sponsor image falls back to the default URL and every
     * color parses from null to its default.
     */
    private fun applyContainer(container: ContainerEntity?): FragmentSwipeBinding {
        container.setSponsorImage()
        binding.applyCardTheme(container?.theme)
        return binding
    }

    private fun ContainerEntity?.setSponsorImage() {
        // The image URL comes from the receiver, but both colors are read from the cached theme,
        // which during the observer callback holds the container just delivered.
        val url = this?.sponsorLogo ?: AppProperties.getInstance().getDefaultImageUrl()
        val avatarSize = AvatarSize.LargePicture
        val color = StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.placeholderColor)
        val backgroundColor =
            StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.secondaryColor)
        ImageLoader.loadPicture(
            binding.sponsorImage,
            url,
            avatarSize,
            color,
            backgroundColor
        )
    }

    private fun accessLabel(user: User): String {
        val accessType = viewModel.getAccessType(user)
        return accessType
    }

    /**
     * Both overlays share overlayColor. The adapter is recolored with the same six theme colors,
     * in the same order, as its constructor receives them in setupAdapter.
     */
    private fun FragmentSwipeBinding.applyCardTheme(theme: ContainerTheme?) {
        toolbar.setBackgroundColor(StringUtils.parseColorOrDefault(theme?.toolbarBackgroundColor))
        ViewUtils.setTextTint(
            StringUtils.parseColorOrDefault(theme?.toolbarTextColor),
            toolbarIcon
        )
        toolbarText.setTextColor(StringUtils.parseColorOrDefault(theme?.toolbarTextColor))
        overlayBackground.setBackgroundColor(StringUtils.parseColorOrDefault(theme?.overlayColor))
        noMoreSwipeOverlay.setBackgroundColor(StringUtils.parseColorOrDefault(theme?.overlayColor))
        ViewUtils.setTextTint(
            StringUtils.parseColorOrDefault(theme?.textColor),
            headerIcon
        )
        gifDrawable?.let {
            TintUtils.setDrawableTint(
                it,
                StringUtils.parseColorOrDefault(theme?.accentColor)
            )
        }
        ViewUtils.setTintMany(
            StringUtils.parseColorOrDefault(theme?.textColor),
            titleText,
            subtitleText,
            locationText,
            nameText
        )
        val colors = swipeView.adapter as? SwipeCardAdapter
        colors?.setColors(
            StringUtils.parseColorOrDefault(theme?.accentColor),
            StringUtils.parseColorOrDefault(theme?.accentTextColor),
            StringUtils.parseColorOrDefault(theme?.backgroundColor),
            StringUtils.parseColorOrDefault(theme?.textColor),
            StringUtils.parseColorOrDefault(theme?.secondaryColor),
            StringUtils.parseColorOrDefault(theme?.placeholderColor)
        )
    }

    /**
     * While loading, the swipe view is INVISIBLE rather than GONE, so it keeps its layout space;
     * when loading ends the spinner is paused, not recycled, so it can be restarted.
     */
    private fun setLoading(isLoading: Boolean) = with(binding) {
        if (isLoading) {
            // Starts the animation only if it is not already running; with no drawable the safe
            // call does nothing.
            if (gifDrawable == null || !gifDrawable!!.isRunning) {
                gifDrawable?.start()
            }
            loadingView.visibility = View.VISIBLE
            contentView.visibility = View.GONE
            swipeView.visibility = View.INVISIBLE
        } else {
            loadingView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            swipeView.visibility = View.VISIBLE
            gifDrawable?.pause()
        }
        this
    }

    private fun FragmentSwipeBinding.setupSwipeView(): SwipeFlingAdapterView {
        // Up to four cards are drawn at once, and four remaining items is the stack size at which
        // the fling view makes its last callback to ask for more.
        swipeView.setMaxVisible(4)
        swipeView.setMinStackInAdapter(4)
        // The last callback re-runs fetchCards through loadMoreCards, which is how more cards are
        // requested.
        swipeView.setFlingListener(SwipeFlingListener(::onSwipeLeft, { onSwipeRight(it) }, { applyOverlayAlpha(it) }, { loadMoreCards() }))

        swipeView.setOnItemClickListener(SwipeItemClickListener { user -> onUserTapped(user) })
        return swipeView
    }

    /**
     * dX is split by sign so only one overlay shows at a time: for dX = -0.4 dislike alpha is 0.4
     * and like alpha is 0, and for dX = 0.7 like alpha is 0.7 and dislike alpha is 0. Returns null
     * when no card is on top.
     */
    private fun FragmentSwipeBinding.applyOverlayAlpha(dX: Float): View? {
        val topCardView = swipeView.selectedView ?: return null

        // Fade in the overlay matching the swipe direction
        topCardView.findViewById<FrameLayout>(R.id.dislike_overlay)?.apply {
            alpha = if (dX < 0) -dX else 0f
        }
        topCardView.findViewById<FrameLayout>(R.id.like_overlay)?.apply {
            alpha = if (dX > 0) dX else 0f
        }

        return topCardView
    }

    /**
     * An empty list shows the no-more-swipes overlay but is still passed to the adapter, and
     * loading ends in every case.
     */
    private fun setCards(cards: List<Any>): FragmentSwipeBinding {
        binding.noMoreSwipeOverlay.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
        val cardAdapter = binding.swipeView.adapter as? SwipeCardAdapter
        cardAdapter?.setItems(cards)
        setLoading(false)
        return binding
    }

    /**
     * A user without an id is ignored; otherwise the id is converted to Long and the profile opens
     * flagged as coming from the swipe screen.
     */
    private fun onUserTapped(userData: User) = userData.id?.let {
        showProfile(
            it.toLong()
        )
    }

    private fun showProfile(id: Long) =
        (activity as? MainFragmentActivity)?.openUserProfile(id, isFromSwipe = true)

    /**
     * Returns null when the fragment is detached. Dismissing invalidates the adapter so the fling
     * view rebuilds its cards. Confirming flings the top card left when direction is true and
     * right otherwise. Colors come from the cached theme at the moment the dialog is built.
     */
    private fun showFirstSwipeDialog(message: FirstSwipeMessage): AlertDialogBuilder.Builder? {
        val activity = activity
        return activity?.let {
            val builder = AlertDialogBuilder.Builder(it)
            builder.setTitle(message.title)
            builder.setMessage(message.text)
            builder.setDismissButton(viewModel.swipeTexts.value?.cancelButtonText, object : AlertDialogBuilder.Listener {
                override fun invoke() {
                    val adapter = binding.swipeView.adapter as? SwipeCardAdapter
                    adapter?.notifyDataSetInvalidated()
                }
            })
            builder.setConfirmButton(message.button, object : AlertDialogBuilder.Listener {
                override fun invoke() {
                    val listener = binding.swipeView.topCardListener
                    listener?.apply {
                        if (message.direction) {
                            selectLeft()
                        } else {
                            selectRight()
                        }
                    }
                }
            })
            builder.setKind(AlertDialogBuilder.Kind.EVENT)
            builder.setColors(
                StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.backgroundColor),
                StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.textColor),
                StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.accentColor)
            )
            builder
        }
    }

    private fun requestMeeting(user: User) {
        // A null second value means no user came back, and the message has "[limit]" replaced by
        // the first value; for first = 3 the toast reads with 3 in its place. No toast appears if
        // the label or the context is missing.
        viewModel.getPendingMeetingsLimit(user).observe(viewLifecycleOwner) { result ->
            if (result?.second == null) {
                // No user returned: the pending meetings limit was reached
                viewModel.swipeTexts.value?.pendingMeetingsLimitText
                    ?.replace("[limit]", result?.first.toString())
                    ?.let { message ->
                        context?.let { ContextUtils.showToast(it, message) }
                    }
            } else {
                (activity as? MainFragmentActivity)?.openMeetingRequest(user)
            }
        }
    }

    private fun readShowToolbarArg(): Boolean? {
        // Returns null when the fragment has no arguments at all, and false when the key is
        // absent.
        return arguments?.getBoolean("SWIPE_FRAGMENT_ARGS_SHOULD_SHOW_TOP_TOOLBAR", false)
    }

    private fun readToolbarText(): String? {
        // Blank text becomes null, so the toolbar text view is cleared rather than showing
        // whitespace.
        return arguments?.getString("SWIPE_FRAGMENT_ARGS_TOP_TOOLBAR_TEXT")?.takeIf { it.isNotBlank() }
    }

    /**
     * Returns null when the fragment is detached and Unit once the sheet is shown. Each theme
     * color is mapped to one sheet role: background, title and close icon, input underline, input
     * text and hint, send icon and cancel border, and send fill.
     */
    private fun showMessageSheet(personId: Long?): Unit? {
        val context = context ?: return null
        val bottomSheetDialog = BottomSheetDialog(context)
        val sheet = SheetBinding.inflate(LayoutInflater.from(bottomSheetDialog.context))
        val themeColors = StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.backgroundColor)
        val sendColor = StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.textColor)
        val backgroundColor =
            StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.overlayColor)
        val headerColor = StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.inputTextColor)
        val textColor = StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.accentColor)
        val inputColor = StringUtils.parseColorOrDefault(viewModel.themeLiveData.value?.theme?.accentTextColor)
        sheet.setupBottomSheet(
            bottomSheetDialog, personId, themeColors,
            sendColor,
            backgroundColor,
            headerColor,
            textColor,
            inputColor
        )
        bottomSheetDialog.setContentView(sheet.root)
        bottomSheetDialog.show()
        return Unit
    }

    private fun SheetBinding.setupBottomSheet(
        bottomSheetDialog: BottomSheetDialog,
        personId: Long?,
        themeColors: Int,
        sendColor: Int,
        backgroundColor: Int,
        headerColor: Int,
        textColor: Int,
        inputColor: Int
    ) {
        // The window resizes for the keyboard, and the keyboard is shown as soon as the sheet
        // opens, so the input field stays visible above it.
        bottomSheetDialog.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        applyTheme(themeColors, sendColor, backgroundColor, headerColor, textColor, inputColor)
        this.bindSheetTexts()
        this.setupSheetListeners(bottomSheetDialog, personId)
    }

    private fun SheetBinding.bindSheetTexts(): SheetBinding {
        sheetTitle.text = viewModel.swipeTexts.value?.messageSheetTitle
        messageInput.hint = viewModel.swipeTexts.value?.messageHint
        sendButton.text = viewModel.swipeTexts.value?.sendButtonText
        cancelButton.text = viewModel.swipeTexts.value?.cancelButtonText
        return this
    }

    private fun SheetBinding.setupSheetListeners(
        bottomSheetDialog: BottomSheetDialog,
        personId: Long?
    ): SheetBinding {
        this.run {
            closeButton.setOnClickListener { bottomSheetDialog.dismiss() }
            cancelButton.setOnClickListener { bottomSheetDialog.dismiss() }
            // A non-null personId is what allows sending; the message goes to the top card through
            // the view model, and then the card is flung right as if swiped.
            sendButton.setOnClickListener {
                // Without a person id no message is sent, and the button only dismisses the
                // sheet.
                personId?.let {
                    viewModel.sendMessageToTopCard(messageInput.text.toString())
                    // Flinging right sends the card down the same path as a manual right swipe, so
                    // handleSwipe also runs for it.
                    binding.swipeView.topCardListener.selectRight()
                }
                bottomSheetDialog.dismiss()
            }
            messageInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Keeps the send button disabled while the input is empty or only whitespace.
                    sendButton.isEnabled = !s.isNullOrBlank()
                }
            })
        }
        return this
    }

    private fun SheetBinding.applyTheme(
        themeColors: Int,
        sendColor: Int,
        backgroundColor: Int,
        headerColor: Int,
        textColor: Int,
        inputColor: Int
    ): SheetBinding {
        // Fonts are set first and colors second; both work on the same binding, which is returned
        // for chaining.
        return apply {
            TypefaceApplier.applyTypeface(
                App.getInstance().latoBold,
                sheetTitle,
                sendButton,
                cancelButton
            )
            TypefaceApplier.applyTypeface(
                App.getInstance().latoRegular,
                messageInput
            )

            applyColors(
                themeColors,
                sendColor,
                backgroundColor,
                headerColor,
                textColor,
                inputColor
            )
        }
    }

    private fun SheetBinding.applyColors(
        themeColors: Int,
        sendColor: Int,
        backgroundColor: Int,
        headerColor: Int,
        textColor: Int,
        inputColor: Int
    ): SheetBinding {
        return apply {
            TintUtils.setBackgroundTint(root, themeColors)
            sheetTitle.setTextColor(sendColor)
            ViewUtils.setTextTint(sendColor, closeButton)
            ViewUtils.setIconTint(textColor, sendButton)
            ViewUtils.setTint(inputColor, sendButton)
            ViewUtils.setBorderTint(textColor, cancelButton)
            ViewUtils.setTint(textColor, cancelButton)
            ViewUtils.setInputTint(backgroundColor, messageInput)
            // Typed text and hint share one color, so they can only be told apart by the hint
            // disappearing once text is entered.
            messageInput.setHintTextColor(headerColor)
            messageInput.setTextColor(headerColor)
            ViewUtils.setTintMany(headerColor, actionButton, subtitleText)
        }
    }
}

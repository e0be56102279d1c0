/*
 * Shows one lead's profile: header texts, theme colors, a star rating and a paged list of leads
 * with a note input that suggests team members for mentions. The profile id comes from the
 * arguments that newInstance sets, and onViewCreated wires the views before it subscribes to the
 * LeadDetailViewModel LiveData for texts, theme, pages, scores, teams and errors. User actions go
 * back to the view model: edits store a draft, the send button saves the note, and a rating change
 * calls updateLeadScore. The rating bar stays disabled until a refresh or an error re-enables it.
 */
package app.leads.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.applyHighlightColor
import app.ui.applyTextColor
import app.ui.applyTint
import app.ui.applyTypeface
import app.ui.copyToClipboard
import app.ui.hideKeyboard
import app.ui.observeSingle
import app.ui.onTextEdited
import app.ui.parseColorOrDefault
import app.ui.showCustomToast
import app.ui.showPopupMenu
import app.ui.vibrateDevice
import at.intros.api.models.teams.TeamMember
import com.zenredor.App
import com.zenredor.database.entity.lead.LeadEntity
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.LeadProfileBinding
import dialog.ConfirmDialog
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import texts.LeadTexts
import app.container.ContainerTheme
import kotlin.math.ceil

@AndroidEntryPoint(BaseLeadFragment::class)
class LeadProfileFragment : Hilt_LeadProfileFragment() {

    /**
     * Holds the mention suggestion popup; filterTeam sets it back to null when it dismisses the
     * popup.
     */
    private var suggestionPopup: ListPopupWindow? = null
    /**
     * Assigned in onCreateView, so every method that touches binding must run only after the view
     * has been inflated.
     */
    private lateinit var binding: LeadProfileBinding
    /**
     * requireArguments throws if the fragment has no arguments, and getLong yields 0 when the key
     * is absent.
     */
    private val profileId by lazy { requireArguments().getLong("profile_id") }
    private val viewModel by viewModels<LeadDetailViewModel>()
    /**
     * Function references route row clicks, menu opens, long presses and time formatting from the
     * adapter back to this fragment.
     */
    private val leadAdapter by lazy {
        LeadAdapter(
            ::onUserNameClicked,
            ::onMenuOpened,
            ::textLongPressed,
            ::formatLeadsProfileTime
        )
    }
    /**
     * Tapping a suggested member inserts that member's name as a mention in the note input.
     */
    private val memberAdapter by lazy { MemberAdapter { member -> binding.inputNote.insertMention(member.name) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener exists before any score result is sent; fragment
        // results are delivered only once this fragment is at least STARTED.
        registerResultListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until the first page of leads is submitted, when showNotes makes it visible.
        hideNotes()
        applyTypefaces()
        // The recycler gets its adapter here, before observeViewModel can start submitting pages
        // to it.
        setupAdapter()
        observeViewModel()
        bindViews()
        setupNoteInput()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LeadProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupNoteInput() = with(binding) {
        inputNote.doOnMentionQuery {
            filterTeam(it)
        }
    }

    // Filters the team suggestions; a null query closes an open popup, otherwise a popup is opened if none is showing.
    @Synchronized
    private fun filterTeam(filter: String?) {
        // The adapter filter runs on every call, a null query included, before the popup state is
        // decided.
        memberAdapter.filter.filter(filter)
        when {
            filter == null && suggestionPopup != null -> {
                suggestionPopup?.dismiss()
                suggestionPopup = null
            }

            // A popup that exists but is not showing is replaced by a new one in this branch.
            filter != null && suggestionPopup?.isShowing != true -> {
                // Opening is skipped when the host activity is gone or finishing, because the
                // popup needs a live window.
                val hostActivity = activity?.takeUnless {
                    it.isFinishing || it.isDestroyed || it.applicationContext == null
                } ?: return
                runCatching {
                    val popup = ListPopupWindow(hostActivity.applicationContext)
                    popup.setAdapter(memberAdapter)
                    popup.setAnchorView(binding.inputNote)
                    // Stored before show() is called, so if show() throws inside runCatching the popup
                    // is still kept and the error is dropped.
                    suggestionPopup = popup
                    popup.show()
                }
            }
        }
    }

    /**
     * Each time the menu becomes visible, the lead is linked to the team and loaded again, so
     * repeated visibility sends repeated requests.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            viewModel.linkLeadToTeam(profileId)
            viewModel.getLead(profileId)
        }
    }

    companion object {
        fun newInstance(profileId: Long): LeadProfileFragment {
            return LeadProfileFragment().apply {
                arguments = bundleOf(
                    "profile_id" to profileId
                )
            }
        }
    }

    private fun hideNotes() = with(binding.recyclerView) {
        visibility = View.GONE
    }

    private fun showNotes() = with(binding.recyclerView) {
        visibility = View.VISIBLE
    }

    /**
     * A null score shows zero stars.
     */
    private fun applyRating(score: Int?) = binding.ratingBar.apply {
        rating = score?.toFloat() ?: 0f
    }

    private fun onMenuOpened(view: View, lead: LeadEntity) {
        // The menu opens only after the lead texts have loaded; before that, the tap does nothing.
        viewModel.lead.value?.also {
            view.showPopupMenu(it.removeTitle to { buildContextMenu(it, lead) })
        }
    }

    private fun buildContextMenu(
        texts: LeadTexts,
        member: LeadEntity
    ): Boolean {
        // Returns true even without a context, so the menu click still counts as handled.
        val ctx = context ?: return true
        ConfirmDialog.Builder(ctx).apply {
            setTitle(texts.removeTitle)
            setMessage(texts.removeMessage)
            setItems(texts.removeConfirm, object : ConfirmDialog.Listener {
                override fun onConfirm() {
                    viewModel.removeLead(profileId, member)
                }
            })
            // The dialog colors come from the current theme, and each missing value falls back to
            // parseColorOrDefault's default.
            setColors(
                viewModel.containerState.value?.theme?.header.parseColorOrDefault(),
                viewModel.containerState.value?.theme?.text.parseColorOrDefault(),
                viewModel.containerState.value?.theme?.badge.parseColorOrDefault()
            )
        }.show()
        return true
    }

    private fun onUserNameClicked(lead: LeadEntity) {
        // Hosts other than MainFragmentActivity ignore the name click.
        if (activity is MainFragmentActivity) (activity as MainFragmentActivity).openUserThing(
            lead.id
        )
    }


    private fun requestScrollAppBar() {
        // Asks the parent, through the fragment result API, to scroll the app bar; the flag in the
        // bundle is always true.
        parentFragmentManager.setFragmentResult(
            "THING_MAIN_SCROLL_APP_BAR_REQUEST_KEY",
            bundleOf("THING_MAIN_SCROLL_APP_BAR_BUNDLE_KEY" to true)
        )
    }

    private fun bindLead(theme: ContainerTheme?) = binding.run {
        // Every color passes through parseColorOrDefault, so a null theme still paints the default
        // colors.
        root.setBackgroundColor(theme?.background.parseColorOrDefault())
        header.setBackgroundColor(theme?.background.parseColorOrDefault())
        applyTextColor(theme?.text.parseColorOrDefault(), title, subtitle, name)
        inputNote.setTextColor(theme?.text.parseColorOrDefault())
        inputNote.setHintTextColor(theme?.text.parseColorOrDefault())
        applyTint(theme?.text.parseColorOrDefault(), sendIcon)
        applyHighlightColor(theme?.header.parseColorOrDefault(), inputNote)
        leadAdapter.updateColors(
            theme?.text.parseColorOrDefault(),
            theme?.subtitle.parseColorOrDefault(),
            theme?.header.parseColorOrDefault(),
            theme?.accent.parseColorOrDefault(),
            theme?.badge.parseColorOrDefault()
        )
    }

    private fun bindViews() = with(binding) {
        // The saved draft is restored before the edit listener is attached, so this setText is not
        // stored again as a new draft.
        inputNote.setText(viewModel.getLeadsDraft(profileId).orEmpty())
        updateSendButton()
        inputNote.onTextEdited { view ->
            viewModel.setLeadsDraft(profileId, view.text.toString())
            updateSendButton()
        }
        // The send button is visible only while the input has focus, and gaining focus also asks
        // the parent to scroll the app bar.
        inputNote.onFocusChangeListener = View.OnFocusChangeListener { _: View, hasFocus: Boolean ->
            buttonSend.visibility = if (hasFocus) View.VISIBLE else View.GONE
            if (hasFocus) requestScrollAppBar()
            updateSendButton()
        }
        buttonSend.setOnClickListener { _: View ->
            val text = inputNote.text.toString()
            inputNote.text?.clear()
            hideKeyboard(inputNote)
            inputNote.clearFocus()
            viewModel.saveLead(profileId, text)
        }
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, score, fromUserAction ->
            if (!fromUserAction) return@OnRatingBarChangeListener
            // Rounds up to a whole star, so a touch at 2.5 becomes 3.0 while 3.0 stays 3.0.
            val clampedScore = ceil(score.toDouble()).toFloat()
            // Disabled until onLeadRefreshed or showError enables it again, which blocks a second
            // score while the update is pending.
            ratingBar.isEnabled = false
            context?.vibrateDevice()
            // Setting the rating re-enters this listener with fromUserAction false, so that call
            // returns early.
            ratingBar.rating = clampedScore
            viewModel.updateLeadScore(clampedScore, profileId)
        }
    }

    private fun observeViewModel() {
        viewModel.containerState.observe(viewLifecycleOwner) { container ->
            bindLead(container?.theme)
        }
        viewModel.lead.observe(viewLifecycleOwner) { bindLeadInfo(it) }
        // Each new pages value starts another collection in the view's lifecycleScope while it
        // is at least CREATED; a null value collects nothing.
        viewModel.pagedLeads.observe(viewLifecycleOwner) { pages ->
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    pages?.collect { pagingData ->
                        // submitData returns only when the next page set arrives: the list shows first.
                        showNotes()
                        leadAdapter.submitData(pagingData)
                        showNotes()
                    }
                }
            }
        }
        // A changed score refreshes the list so its rows show the new score.
        viewModel.scoreUpdated.observe(viewLifecycleOwner) {
            leadAdapter.refresh()
        }
        viewModel.teams.observe(viewLifecycleOwner, ::showTeams)
        viewModel.leadScore.observe(viewLifecycleOwner) { applyRating(it) }
        viewModel.leadsRefresh.observe(viewLifecycleOwner, ::onLeadRefreshed)
        viewModel.leadRemoved.observe(viewLifecycleOwner, ::showSuccess)
        viewModel.error.observeSingle(viewLifecycleOwner) { showError(it) }
        viewModel.applicationState.observe(viewLifecycleOwner, ::onApplicationStateChanged)
    }

    /**
     * Re-enables the rating bar that the rating listener disabled, once the list refresh has been
     * requested.
     */
    private fun onLeadRefreshed(@Suppress("unused_parameter") it: Unit?) {
        leadAdapter.refresh()
        binding.ratingBar.isEnabled = true
    }

    private fun showTeams(members: List<TeamMember>?) {
        // A null list leaves the current suggestions unchanged.
        members ?: return
        memberAdapter.submitList(members)
    }

    private fun showSuccess(@Suppress("unused_parameter") it: Unit?) {
        // Shows an empty string when the lead texts have not loaded yet.
        activity?.showCustomToast(viewModel.lead.value?.removedMessage ?: "")
    }

    private fun onApplicationStateChanged(it: Boolean?) {
        // Any non-null state, true or false, asks the view model to refresh if needed.
        if (it != null) viewModel.refreshIfNeeded(profileId)
    }

    private fun bindLeadInfo(lead: LeadTexts) {
        binding.run {
            name.text = lead.name
            inputNote.hint = lead.hint
            buttonSend.text = lead.sendLabel
            title.text = lead.title
            subtitle.text = lead.subtitle
        }
    }

    private fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Re-enables the rating bar so that a failed score update can be tried again.
        binding.ratingBar.isEnabled = true
    }

    private fun textLongPressed(text: String) {
        // Copies the long-pressed text and then shows the lead's share text as confirmation.
        context?.copyToClipboard(text)
        activity?.showCustomToast(viewModel.lead.value?.shareText)
    }

    private fun setupAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The header and the footer each get their own LeadLoadStateAdapter bound to leadAdapter.
        binding.recyclerView.adapter = leadAdapter.withLoadStateHeaderAndFooter(
            LeadLoadStateAdapter(leadAdapter),
            LeadLoadStateAdapter(leadAdapter)
        )
        // Runs in the fragment's lifecycleScope rather than the view's, and collects while the
        // fragment is at least CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                leadAdapter.loadStateFlow
                    .distinctUntilChangedBy { it.refresh }
                    .filter { it.refresh is LoadState.NotLoading }
                    .collect {
                        binding.recyclerView.scrollToPosition(0)
                    }
            }
        }
    }

    private fun registerResultListener() {
        setFragmentResultListener("THING_MAIN_LEAD_SCORE_REQUEST_KEY") { _, bundle ->
            binding.ratingBar.rating = bundle.getInt("THING_MAIN_LEAD_SCORE_BUNDLE_KEY").toFloat()
        }
    }

    private fun applyTypefaces() = with(binding) {
        val app = App
        // Bold type goes to the name, send button and title, and regular type goes to the note
        // input.
        val fontBold = app.requireInstance().latoBold
        applyTypeface(fontBold, name, buttonSend, title)
        val fontRegular = app.requireInstance().latoRegular
        applyTypeface(fontRegular, inputNote)
    }

    private fun updateSendButton() {
        // Enabled only for non-blank text; null text leaves the button disabled.
        binding.buttonSend.isEnabled = binding.inputNote.text?.isNotBlank() ?: false
    }

    /**
     * Row timestamps are formatted by the view model for the adapter.
     */
    private fun formatLeadsProfileTime(time: Long): String = viewModel.formatTime(
        time
    )
}

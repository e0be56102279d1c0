/*
 * Shows a centered dialog where the user rates one meeting as good, didn't happen or bad, picks
 * extra feedback items that belong to that rating, and reports the choice through
 * SendRatingCallback. Construction reads the user's stored rating and the other party's type ids
 * from the meeting, builds the views, and asks the caller to load items through loadFeedbackItems
 * while a loading indicator hides the content. The caller then passes the loaded list to
 * setFeedbackItems, which reveals the content, restores earlier picks and fills the list. From
 * then on every rating or item tap goes through refreshList, which recolors the labels and gives
 * the adapter only the active items whose score matches the rating.
 */
package app.feedback2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedbackDialogBinding
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.Meeting
import com.zenredor.App
import com.zenredor.R

/**
 * defaultRating is used only when the meeting holds no rating for userID, or holds -1.
 */
class FeedbackDialog(
    private val context: Context,
    @ColorInt private val ratingButtonColor: Int,
    @ColorInt private val backgroundColor: Int,
    @ColorInt private val buttonTextColor: Int,
    @ColorInt private val labelColor: Int,
    private val meeting: Meeting,
    private val defaultRating: Int,
    private val userID: String,
    private val titleText: String,
    private val descriptionText: String,
    private val ratingButtonsGoodText: String,
    private val ratingButtonsDidntHappenText: String,
    private val ratingButtonsBadText: String,
    private val buttonSubmitText: String,
    private val buttonSkipText: String,
    private val sendMeetingRating: SendRatingCallback,
    private val loadFeedbackItems: (otherPartyTypeIds: Collection<Int>) -> Unit
) : Dialog(context) {
    /**
     * -1 until loadFeedbackState runs. Afterwards it is the stored rating or defaultRating, and
     * then 0, 1 or 2 after any rating tap.
     */
    private var selectedRating: Int = -1
    private var otherPartyTypeIds: Collection<Int> = emptyList()
    private val binding = FeedbackDialogBinding.inflate(LayoutInflater.from(context))
    private var highlightTextColor: Int = -1
    private var neutralTextColor: Int = -1

    /**
     * Holds every item from the last non-empty setFeedbackItems call. selectedItems holds the
     * picks to submit, compared by equals.
     */
    private val feedbackItems = ArrayList<ExtendedFeedbackItem>()
    private val selectedItems = ArrayList<ExtendedFeedbackItem>()

    /**
     * Order matters: loadFeedbackState sets selectedRating and neutralTextColor before initViews
     * colors the rating labels, and requestFeedbackItems comes last, after the list and its
     * adapter exist.
     */
    init {
        setContentView(binding.root)
        loadFeedbackState()
        configureWindow()
        initViews()
        requestFeedbackItems()
    }

    private fun loadFeedbackState() {
        // A stored -1 counts as no rating: stored -1 with defaultRating 2 gives 2, while stored 0
        // gives 0.
        selectedRating = meeting.getFeedback(userID)?.takeIf { it != -1 } ?: defaultRating
        otherPartyTypeIds = meeting.getOtherPartyTypeIds(userID)
        highlightTextColor = ContextCompat.getColor(context, R.color.feedback_highlight_text)
        neutralTextColor = ContextCompat.getColor(context, R.color.feedback_neutral_text)
    }

    private fun configureWindow(): Window? {
        // Full width, height of the content, centered; nothing happens when the dialog has no
        // window.
        return window?.also { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.attributes = window.attributes?.also {
                it.gravity = Gravity.CENTER
            }
        }
    }

    private fun initViews() {
        applyTypefaces()
        bindTexts()
        applyButtonStyles()
        setupRecyclerView()
        bindClickListeners()
        updateRatingSection()
    }

    private fun applyTypefaces(): FeedbackDialogBinding {
        val typeface = App.requireInstance().latoBold
        TypefaceApplier.applyTypeface(
            typeface,
            binding.titleView,
            binding.skipButton,
            binding.submitButton,
            binding.feedbackTexts.badText,
            binding.feedbackTexts.didntHappenText,
            binding.feedbackTexts.goodText
        )

        val regular = App.requireInstance().latoRegular
        TypefaceApplier.applyTypeface(regular, binding.descriptionView)
        return binding
    }

    private fun bindTexts(): FeedbackDialogBinding {
        binding.titleView.text = titleText
        binding.descriptionView.text = descriptionText
        binding.feedbackTexts.goodText.text = ratingButtonsGoodText
        binding.feedbackTexts.didntHappenText.text = ratingButtonsDidntHappenText
        binding.feedbackTexts.badText.text = ratingButtonsBadText
        binding.submitButton.text = buttonSubmitText
        binding.skipButton.text = buttonSkipText
        return binding
    }

    private fun applyButtonStyles(): FeedbackDialogBinding {
        ViewUtils.tintViews(buttonTextColor, binding.firstIcon, binding.contentContainer,
            binding.recyclerView
        )

        binding.backgroundView.setBackgroundColor(backgroundColor)
        binding.titleView.setTextColor(labelColor)
        binding.descriptionView.setTextColor(labelColor)
        ViewUtils.tintViews(ratingButtonColor, binding.skipButton, binding.submitButton)
        ViewUtils.tintButtons(backgroundColor, binding.skipButton, binding.submitButton)
        binding.titleView.setTextColor(labelColor)
        return binding
    }

    private fun setupRecyclerView(): RecyclerView {
        return binding.recyclerView.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // The adapter gets callbacks rather than the selection itself, so it asks this dialog
            // whether an item is selected and reports taps back here.
            recyclerView.adapter = FeedbackItemAdapter(
                ratingButtonColor,
                backgroundColor,
                ::onExtendedFeedbackItemClicked,
                ::isExtendedFeedbackItemSelected
            )
        }
    }

    private fun isExtendedFeedbackItemSelected(item: ExtendedFeedbackItem) =
        selectedItems.contains(item)

    private fun requestFeedbackItems(): FeedbackDialogBinding {
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.GONE
        // The content stays hidden until the result is passed to setFeedbackItems.
        loadFeedbackItems(otherPartyTypeIds)
        return binding
    }

    private fun bindClickListeners(): FeedbackDialogBinding {
        binding.feedbackTexts.run {
            goodText.setOnClickListener { selectGoodRating() }
            didntHappenText.setOnClickListener { selectDidntHappenRating() }
            badText.setOnClickListener { selectBadRating() }
        }
        binding.skipButton.setOnClickListener { dismiss() }
        binding.submitButton.setOnClickListener { submitRating() }
        return binding
    }

    private fun updateRatingSection() {
        // The chosen label is reset to labelColor with no tint, and the other two get the neutral
        // color. 2, -1 and any other value all show the good state.
        when (selectedRating) {
            1 -> showBadState()
            0 -> showDidntHappenState()
            else -> showGoodState()
        }
    }

    private fun selectBadRating() {
        // Tapping the rating already chosen does nothing. Switching clears the item picks, since
        // items belong to one score and would no longer be listed under the new rating.
        if (selectedRating != 1) {
            selectedItems.clear()
            selectedRating = 1
            refreshList()
        }
    }

    private fun selectGoodRating() {
        if (selectedRating != 2) {
            selectedItems.clear()
            selectedRating = 2
            refreshList()
        }
    }

    private fun selectDidntHappenRating() {
        if (selectedRating != 0) {
            selectedItems.clear()
            selectedRating = 0
            refreshList()
        }
    }

    private fun showBadState() {
        resetBadLabel()
        highlightGoodLabel()
        highlightDidntHappenLabel()
    }

    private fun showDidntHappenState() {
        resetDidntHappenLabel()
        highlightGoodLabel()
        highlightBadLabel()
    }

    private fun showGoodState() {
        resetGoodLabel()
        highlightDidntHappenLabel()
        highlightBadLabel()
    }

    private fun refreshList(): FeedbackDialogBinding {
        updateRatingSection()
        (binding.recyclerView.adapter as? FeedbackItemAdapter)?.setItems(
            feedbackItems.filter { item -> item.isActive && item.feedbackScore == (if (selectedRating == -1) 2 else selectedRating) }
        )
        return binding
    }

    private fun submitRating() {
        // A null meetingId is sent as an empty string. The ids and items come from the same
        // selection, in the order they were picked, and the dialog closes right after sending.
        sendMeetingRating.send(
            meetingId = meeting.meetingId?.toString() ?: "",
            userRating = selectedRating,
            extendedFeedbackIds = selectedItems.map { it.extendedFeedbackId },
            extendedFeedback = selectedItems
        )
        dismiss()
    }

    private fun onExtendedFeedbackItemClicked(item: ExtendedFeedbackItem) {
        // Toggles the pick, then redraws the list so the adapter re-reads the selection through
        // isExtendedFeedbackItemSelected.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        refreshList()
    }

    private fun resetGoodLabel() = binding.feedbackTexts.goodText.apply {
        ViewUtils.clearTint(this)
        setTextColor(labelColor)
    }

    private fun resetDidntHappenLabel() = binding.feedbackTexts.didntHappenText.apply {
        ViewUtils.clearTint(this)
        setTextColor(labelColor)
    }

    private fun resetBadLabel() = binding.feedbackTexts.badText.apply {
        ViewUtils.clearTint(this)
        setTextColor(labelColor)
    }

    private fun highlightGoodLabel() = binding.feedbackTexts.goodText.apply {
        // neutralTextColor comes from resources in loadFeedbackState and is used both for the tint
        // and for the text color.
        ViewUtils.tintTextsNeutral(neutralTextColor, this)
        setTextColor(neutralTextColor)
    }

    private fun highlightDidntHappenLabel() = binding.feedbackTexts.didntHappenText.apply {
        ViewUtils.tintTextsNeutral(neutralTextColor, this)
        setTextColor(neutralTextColor)
    }

    private fun highlightBadLabel() = binding.feedbackTexts.badText.apply {
        ViewUtils.tintTextsNeutral(neutralTextColor, this)
        setTextColor(neutralTextColor)
    }

    fun setFeedbackItems(items: List<ExtendedFeedbackItem>) = binding.apply {
            contentContainer.visibility = View.VISIBLE
            loadingIndicator.visibility = View.GONE

            // An empty result keeps any earlier items and only reveals the content. A non-empty
            // one replaces the list and adds the active items whose ids the meeting already stores
            // for this user, adding to selectedItems without clearing it first.
            if (items.isNotEmpty()) {
                feedbackItems.clear()
                feedbackItems.addAll(items)

                val preselectedIds = meeting.getExtendedFeedbackIds(userID)
                selectedItems.addAll(items.filter { preselectedIds.contains(it.extendedFeedbackId) && it.isActive })
            }
            // Runs even for an empty result, so the labels and the list reflect selectedRating
            // once loading ends.
            refreshList()
        }
}

/*
 * Drives a card that asks for feedback on one past session and opens a rating dialog from it. The
 * constructor styles the card and fills its labels from the nullable label set. setColors stores
 * the colors that later steps read, and bindItem decides for each session whether the card shows.
 * When it shows, the card displays either the stored rating with its icon or a row of three rating
 * icons. Every tap builds a SessionRatingDialog with the current colors and labels and hands it
 * the caller's callback; in this code feedbackValue is only changed by bindItem, never by the
 * dialog.
 */
package app.feedback2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.FeedbackCardBinding
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import at.intros.api.models.EventProgramItem
import at.intros.api.models.isInPast
import com.zenredor.App
import com.zenredor.R
import java.util.Date

/**
 * data may be null; every label on the card then becomes null, and every text passed to the dialog
 * becomes an empty string.
 */
class FeedbackCard(
    private val binding: FeedbackCardBinding,
    private val data: SessionFeedbackLabels?,
    private val onRatingsButtonClicked: (FeedbackRatingItem?) -> Unit
) {

    /**
     * Rating of the bound session: 0, 1 or 2 for a stored rating, -1 when the session has none.
     * Tapping the stored rating passes this value to the dialog as its preselection.
     */
    private var feedbackValue: Int = 0

    /**
     * All colors stay 0 until setColors runs, so the texts tinted during construction get 0 and
     * receive their real colors only when setColors calls applyTextColors again.
     */
    private var defaultTextColor: Int = 0
    private var highlightColor: Int = 0
    private var accentColor: Int = 0
    private var iconColor: Int = 0

    private var dividerColor: Int = 0
    private var selectedTintColor: Int = 0
    private var unselectedTintColor: Int = 0

    init {
        initialize()
    }

    /**
     * Runs once from init. bindTexts sets a plain title here, and bindItem later replaces it with
     * the session-name template.
     */
    private fun initialize() {
        applyTypefaces()
        bindTexts()
        applyTextColors()
        bindClickListeners()
    }

    private fun applyTypefaces(): FeedbackCardBinding {
        val typeface = App.requireInstance().latoBold
        TypefaceApplier.applyTypeface(typeface, binding.titleView)

        val regular = App.requireInstance().latoRegular
        TypefaceApplier.applyTypeface(regular, binding.descriptionView)
        return binding
    }

    private fun bindTexts(): FeedbackCardBinding {
        binding.titleView.text = data?.titleText
        binding.descriptionView.text = data?.descriptionText
        binding.cancelButtonText.text = data?.cancelButtonText
        binding.submitButtonText.text = data?.submitButtonText
        return binding
    }

    private fun applyTextColors(): FeedbackCardBinding {
        // Title, cancel label and rating text take the selected tint; description and submit label
        // take the unselected tint.
        ViewUtils.tintTexts(selectedTintColor, binding.titleView, binding.cancelButtonText, binding.ratingText)
        ViewUtils.tintTexts(unselectedTintColor, binding.descriptionView, binding.submitButtonText)
        return binding
    }

    private fun bindClickListeners(): FeedbackCardBinding {
        // Tapping a stored rating reopens the dialog with that rating. Each icon opens it with its
        // own value: third is good (2), first is bad (1), second is didn't happen (0).
        binding.existingFeedbackContainer.setOnClickListener {
            openFeedbackDialog(feedbackValue)
        }
        binding.iconRow.thirdIcon.setOnClickListener {
            openFeedbackDialog(FEEDBACK_GOOD)
        }
        binding.iconRow.firstIcon.setOnClickListener {
            openFeedbackDialog(FEEDBACK_BAD)
        }
        binding.iconRow.secondIcon.setOnClickListener {
            openFeedbackDialog(FEEDBACK_DNH)
        }
        return binding
    }

    /**
     * Stores the colors and tints the texts with them. The icon tints in bindItem and the dialog
     * read them later, so call this before those.
     */
    fun setColors(
        defaultTextColor: Int,
        highlightColor: Int,
        accentColor: Int,
        iconColor: Int,
        dividerColor: Int,
        selectedTintColor: Int,
        unselectedTintColor: Int
    ) {
        this.defaultTextColor = defaultTextColor
        this.highlightColor = highlightColor
        this.accentColor = accentColor
        this.iconColor = iconColor
        this.dividerColor = dividerColor
        this.selectedTintColor = selectedTintColor
        this.unselectedTintColor = unselectedTintColor
        applyTextColors()
    }

    fun bindItem(session: EventProgramItem?): FeedbackCardBinding {
        // A session passes only when the user attends it or it is mandatory, and isInPast also
        // accepts it. A null session, or one that fails either check, hides the whole card and
        // leaves feedbackValue and the views as they were.
        val session = session.takeIf { it?.isAttending == true || it?.isMandatory == true }
            ?.takeIf { isInPast(it) }
        if (session == null) {
            binding.root.visibility = View.GONE
            return binding
        }

        // A missing feedback becomes -1, which updateViewState treats as no rating yet.
        feedbackValue = session.feedback ?: -1
        updateVisibilityByDate(session)
        // Runs before updateViewState: it tints the icons with iconColor, and when no rating
        // exists bindAllIcons then tints them again with selectedTintColor.
        bindSessionName(session)
        updateViewState()

        binding.root.visibility = View.VISIBLE

        return binding
    }

    private fun updateViewState(): FeedbackCardBinding {
        // Only 0, 1 and 2 count as a stored rating. -1 or any other number shows the
        // feedbackNotLeft row with all three icons instead.
        val shouldReadFeedbackView = feedbackValue == FEEDBACK_GOOD || feedbackValue == FEEDBACK_BAD || feedbackValue == FEEDBACK_DNH

        fun setIconsVisibility() {
            if (shouldReadFeedbackView) {
                bindRatingState()
            } else {
                bindAllIcons()
            }
        }

        binding.existingFeedbackContainer.isVisible = shouldReadFeedbackView
        binding.feedbackNotLeft.isVisible = !shouldReadFeedbackView
        setIconsVisibility()


        return binding
    }

    private fun bindRatingState() {
        when (feedbackValue) {
            FEEDBACK_BAD -> bindBadRatingText()
            FEEDBACK_DNH -> bindDidntHappenRatingText()
            FEEDBACK_GOOD -> bindGoodRatingText()
            else -> bindDidntHappenRatingText()
        }
    }

    private fun bindBadRatingText() {
        binding.ratingText.text = data?.badRatingText
        setBadBackground()
    }

    private fun bindGoodRatingText() {
        binding.ratingText.text = data?.goodRatingText
        setGoodBackground()
    }

    private fun bindDidntHappenRatingText() {
        binding.ratingText.text = data?.didntHappenRatingText
        setDidntHappenBackground()
    }

    private fun setBadBackground() {
        binding.ratingIcon.setBackgroundResource(R.drawable.feedback_rating_bad)
    }

    private fun setDidntHappenBackground() {
        binding.ratingIcon.setBackgroundResource(R.drawable.feedback_rating_none)
    }

    private fun setGoodBackground()  {
        binding.ratingIcon.setBackgroundResource(R.drawable.feedback_rating_good)
    }

    private fun bindAllIcons() {
        tintGoodIcon()
        tintDidntHappenIcon()
        tintBadIcon()
    }

    private fun tintGoodIcon() = binding.iconRow.thirdIcon.apply {
        ViewUtils.tintIcons(selectedTintColor, this)
    }

    private fun tintDidntHappenIcon() = binding.iconRow.secondIcon.apply {
        ViewUtils.tintIcons(selectedTintColor, this)
    }

    private fun tintBadIcon() = binding.iconRow.firstIcon.apply {
        ViewUtils.tintIcons(selectedTintColor, this)
    }

    private fun bindSessionName(session: EventProgramItem): FeedbackCardBinding {
        // Replaces the literal placeholder [session_name], e.g. template "Rate [session_name]"
        // with name "Keynote" gives "Rate Keynote". A null name inserts nothing, and a null
        // template sets the title to null.
        binding.titleView.text = data?.sessionNameTemplate?.replace("[session_name]", session.name ?: "")

        binding.iconRow.run {
            ViewUtils.tintViews(iconColor, thirdIcon, secondIcon, firstIcon)
        }
        return binding
    }

    private fun updateVisibilityByDate(session: EventProgramItem): ConstraintLayout {
        // dateEnd is taken as seconds and scaled to milliseconds, e.g. 1700 becomes 1,700,000. If
        // building the Date throws, endMillis is null and isDateInFuture decides with null.
        val endMillis = runCatching { Date(session.dateEnd * 1000) }.getOrNull()?.time
        binding.root.isVisible = isDateInFuture(System.currentTimeMillis(), endMillis)
        return binding.root
    }

    private fun openFeedbackDialog(currentValue: Int) {
        showFeedbackDialog(currentValue)
    }

    private fun showFeedbackDialog(currentValue: Int) {
        // Each dialog gets the card's colors as they are at the moment of the tap: accentColor
        // marks the selected rating and iconColor the others.
        val dialog = SessionRatingDialog(
            context = binding.root.context,
            currentValue = currentValue,
            title = data?.dialogTitleText ?: "",
            description = data?.dialogDescriptionText ?: "",
            goodText = data?.goodRatingText ?: "",
            didntHappenText = data?.didntHappenRatingText ?: "",
            badText = data?.badRatingText ?: "",
            cancelButtonText = data?.dialogCancelText ?: "",
            submitButtonText = data?.dialogSubmitText ?: "",
            selectedColor = accentColor,
            defaultColor = iconColor,
            selectedTintColor = selectedTintColor,
            unselectedTintColor = unselectedTintColor,
            defaultTextColor = defaultTextColor,
            highlightColor = highlightColor,
            onRatingSelected = onRatingsButtonClicked
        )
        dialog.show()
    }

    companion object {
        // Feedback values of a session
        private const val FEEDBACK_DNH = 0
        /**
         * These are the numbers that updateViewState and bindRatingState compare against; -1
         * stands for no rating.
         */
        private const val FEEDBACK_BAD = 1
        private const val FEEDBACK_GOOD = 2
    }

}

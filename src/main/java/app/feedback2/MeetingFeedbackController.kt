/*
 * Runs a meeting feedback view: it shows the view only for meetings that have ended and were
 * accepted, puts the other participant's name into the question, and shows either the user's
 * existing rating with its feedback items or the rating buttons. Rating codes are 0 for didn't
 * happen, 1 for bad and 2 for good. A button tap opens FeedbackDialog when a meeting is bound.
 * With no meeting, the tap may show a one-time MeetingRatingDialog prompt, or else it marks the
 * buttons and reports the rating. The dialog asks for items through loadFeedbackItems, and the
 * caller hands them back through submitFeedbackItems. setRatingColors has to be called before a
 * dialog is built, because the dialog gets the colours only when it is created.
 */
package app.feedback2

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.FeedbackViewBinding
import app.localization.MeetingFeedbackLabels
import app.ui.applyTypeface
import app.ui.highlight
import app.ui.resetSelection
import app.util.safeLet
import at.intros.api.models.ExtendedFeedbackItem
import at.intros.api.models.meeting.Meeting
import com.zenredor.App
import com.zenredor.R
import java.util.Date

class MeetingFeedbackController(
    private val context: Context,
    private val binding: FeedbackViewBinding,
    private val currentUserId: String?,
    private val feedbackData: MeetingFeedbackLabels?,
    private val isFirstTimeRating: () -> Boolean,
    private val loadFeedbackItems: (Collection<Int>) -> Unit,
    private val setNotFirstTimeRating: () -> Unit,
    private val onRatingSubmitted: ((Int) -> Unit)? = null,
    private val sendRating: SendRatingCallback? = null
) {

    /**
     * Set only by a bind that passes the ended and accepted check. It keeps its last value when a
     * later bind hides the view.
     */
    private var meeting: Meeting? = null

    private var isRequestor = false
    /**
     * These four stay 0 until setRatingColors is called.
     */
    private var ratingButtonColor: Int = 0
    private var dialogBackgroundColor: Int = 0
    private var buttonTextColor: Int = 0
    private var labelColor: Int = 0
    /**
     * The most recent dialog built by showRatingDialog. submitFeedbackItems forwards only to this
     * one.
     */
    private var ratingDialog: FeedbackDialog? = null
    /**
     * Placeholders: applyDefaultColors replaces both in init.
     */
    private var defaultTextColor = Color.WHITE
    private var highlightTextColor = Color.WHITE

    /**
     * The view is fully styled and wired at construction, before any bind.
     */
    init {
        applyDefaultColors()
        setupViews()
    }

    private fun applyFonts() = binding.apply {
        val app = App.requireInstance()
        val boldFont = app.latoBold
        applyTypeface(
            boldFont,
            questionText,
            ratingButtons.badButton,
            ratingButtons.didntHappenButton,
            ratingButtons.goodButton
        )
        applyTypeface(app.latoRegular, descriptionText)
    }

    private fun bindTexts() = binding.apply {
        // The question shows the raw template until bind replaces the [user_name] placeholder.
        questionText.text = feedbackData?.questionTemplate
        descriptionText.text = feedbackData?.description
        ratingButtons.goodButton.text = feedbackData?.goodButtonText
        ratingButtons.didntHappenButton.text = feedbackData?.didntHappenButtonText
        ratingButtons.badButton.text = feedbackData?.badButtonText

        feedbackQuestionText.text = feedbackData?.feedbackQuestion
        feedbackHeadingText.text = feedbackData?.feedbackHeading
    }

    private fun bindClickListeners() = binding.apply {
        ratingButtons.apply {
            goodButton.setOnClickListener { onRatingSelected(2) }
            badButton.setOnClickListener { onRatingSelected(1) }
            didntHappenButton.setOnClickListener { onRatingSelected(0) }
        }
        // Passes -1, which is outside the 0..2 button codes, so the dialog opens from the existing
        // rating without a button choice.
        existingFeedbackContainer.setOnClickListener { showRatingDialog(-1) }
    }

    private fun applyDefaultColors() {
        defaultTextColor = ContextCompat.getColor(context, R.color.white)
        highlightTextColor = ContextCompat.getColor(context, R.color.text_dark)
    }

    private fun setupViews() {
        applyFonts()
        bindTexts()
        bindClickListeners()
    }

    /**
     * The arguments map in order to the button, dialog background, button text and label colours.
     * A change affects only dialogs built after it.
     */
    fun setRatingColors(first: Int, second: Int, third: Int, fourth: Int) {
        ratingButtonColor = first
        dialogBackgroundColor = second
        buttonTextColor = third
        labelColor = fourth
    }

    /**
     * A bound meeting always goes to the dialog. Otherwise the buttons are marked and the rating
     * reported only when showDialogIfNeeded returns true. When it returns false, nothing happens
     * here.
     */
    private fun onRatingSelected(rating: Int) {
        when {
            meeting != null -> {
                showRatingDialog(rating)
            }
            showDialogIfNeeded() -> {
                selectRating(rating)
                onRatingSubmitted?.invoke(rating)
            }
        }
    }

    /**
     * Traces: on the first time with a callback, the prompt is shown, the flag is cleared and
     * false is returned. On the first time with no callback, the flag is cleared and the re-read
     * below decides. When it is not the first time, true is returned.
     */
    private fun showDialogIfNeeded(): Boolean {
        if (isFirstTimeRating()) {
            onRatingSubmitted?.let { submitRating ->
                MeetingRatingDialog(
                    binding.root.context,
                    feedbackData?.titleText ?: "",
                    if (isRequestor) feedbackData?.requestorDescription ?: "" else feedbackData?.recipientDescription ?: "",
                    feedbackData?.goodButtonText ?: "",
                    feedbackData?.didntHappenButtonText ?: "",
                    feedbackData?.badButtonText ?: "",
                    feedbackData?.cancelButtonText ?: "",
                    submitRating,
                ).show()
                setNotFirstTimeRating()
                return false
            }
            setNotFirstTimeRating()
        }

        // Reads the flag again after setNotFirstTimeRating. A tap that showed the prompt has
        // returned already: the prompt submits the rating.
        return !isFirstTimeRating()
    }

    /**
     * The chosen button is reset to the default colours and the other two get the highlight.
     * For 0 didntHappen is reset and good and bad are
     * highlighted, for 1 bad is reset, for 2 good is reset.
     */
    private fun selectRating(rating: Int) {
        // Any other value, such as -1, resets all three buttons.
        when (rating) {
            0 -> {
                resetDidntHappenButtonColor()
                highlightGoodButton()
                highlightBadButton()
            }
            1 -> {
                resetBadButtonColor()
                highlightGoodButton()
                highlightDidntHappenButton()
            }
            2 -> {
                resetGoodButtonColor()
                highlightDidntHappenButton()
                highlightBadButton()
            }
            else -> resetAllColors()
        }
    }

    private fun resetAllColors() {
        resetGoodButtonColor()
        resetBadButtonColor()
        resetDidntHappenButtonColor()
    }

    private fun resetDidntHappenButtonColor() = binding.ratingButtons.didntHappenButton.also {
        resetSelection(
            it
        )
        it.setTextColor(defaultTextColor)
    }

    /**
     * highlightTextColor is used both as the highlight colour and as the text colour. The button
     * returned by also is not used by the callers.
     */
    private fun highlightGoodButton() = binding.ratingButtons.goodButton.also {
        highlight(highlightTextColor, it)
        it.setTextColor(highlightTextColor)
    }

    private fun highlightBadButton() = binding.ratingButtons.badButton.also {
        highlight(highlightTextColor, it)
        it.setTextColor(highlightTextColor)
    }

    private fun resetGoodButtonColor() = binding.ratingButtons.goodButton.also {
        resetSelection(it)
        it.setTextColor(defaultTextColor)
    }

    private fun resetBadButtonColor() = binding.ratingButtons.badButton.also {
        resetSelection(it)
        it.setTextColor(defaultTextColor)
    }

    private fun highlightDidntHappenButton() = binding.ratingButtons.didntHappenButton.also {
        highlight(highlightTextColor, it)
        it.setTextColor(highlightTextColor)
    }

    /**
     * Builds a new dialog on every call, using the current colours and isRequestor, and replaces
     * the previous reference. Nothing is shown when safeLet yields null.
     */
    fun showRatingDialog(rating: Int) = binding.apply {
        ratingDialog = safeLet(meeting, sendRating) { meeting, sendRating ->
            FeedbackDialog(
                binding.root.context,
                ratingButtonColor,
                dialogBackgroundColor,
                buttonTextColor,
                labelColor,
                meeting,
                rating,
                currentUserId ?: "",
                feedbackData?.titleText ?: "",
                if (isRequestor) feedbackData?.requestorDescription ?: "" else feedbackData?.recipientDescription ?: "",
                feedbackData?.goodButtonText ?: "",
                feedbackData?.didntHappenButtonText ?: "",
                feedbackData?.badButtonText ?: "",
                feedbackData?.submitButtonText ?: "",
                feedbackData?.closeButtonText ?: "",
                sendRating,
                loadFeedbackItems,
            )
        }
        ratingDialog?.show()
    }

    fun submitFeedbackItems(extendedFeedbackItems: List<ExtendedFeedbackItem>) =
        ratingDialog?.setFeedbackItems(extendedFeedbackItems)

    fun bind(meeting: Meeting?) = binding.apply {
        // A hidden view leaves meeting and isRequestor as they were.
        if (meeting == null || !meeting.hasEnded() || !meeting.isAccepted()) {
            root.visibility = View.GONE
        } else {
            this@MeetingFeedbackController.meeting = meeting
            // Set on every successful bind: whether the current user asked for this meeting, which
            // picks the requestor or recipient description. It is false before the first bind.
            isRequestor = meeting.getRequestorId() == currentUserId

            root.apply {
                val date = runCatching { Date(meeting.getDateEndMillis()) }.getOrNull()
                visibility = if (
                    meeting.isAccepted() && isPast(System.currentTimeMillis(), date?.time)
                ) View.VISIBLE else View.GONE
            }
            questionText.apply {
                // The other participant's name: the requestor when the current user is the recipient
                val name = (if (
                    meeting.getRecipientId()?.toString() != currentUserId
                ) meeting.getRecipient() else null) ?: meeting.getRequestor()
                // With no name, the phrase is removed. For example, "How was it with [user_name]?"
                // becomes "How was it?"
                text = name?.let {
                    feedbackData?.questionTemplate?.replace("[user_name]", it)
                } ?: run {
                    feedbackData?.questionTemplate?.replace(" with [user_name]", "")
                }
            }
            // A stored rating of 0..2 shows the existing-rating container and hides the buttons.
            // Any other value does the reverse.
            meeting.getFeedback(currentUserId).let { rating ->
                existingFeedbackContainer.apply { visibility = if (rating in 0..2) View.VISIBLE else View.GONE }
                    .let { buttonsAndTitleContainer.apply { visibility = if (rating in 0..2) View.GONE else View.VISIBLE } }
                    .also {
                        if (rating in 0..2) {
                            existingRatingText.apply {
                                text = when (rating) {
                                    // Each branch sets the matching icon as a side effect while
                                    // choosing the text.
                                    0 -> feedbackData?.didntHappenButtonText.also {
                                        existingRatingIcon.setImageResource(R.drawable.ic_didnt_happen)
                                    }
                                    1 -> feedbackData?.badButtonText.also {
                                        existingRatingIcon.setImageResource(R.drawable.ic_bad_match)
                                    }
                                    2 -> feedbackData?.goodButtonText.also {
                                        existingRatingIcon.setImageResource(R.drawable.ic_excellent_match)
                                    }
                                    else -> ""
                                }
                            }
                            extendedFeedbackText.apply {
                                val extendedFeedbackStrings =
                                    meeting.getExtendedFeedbackStrings(currentUserId)
                                // Joins with a comma and a space, with none after the last one.
                                // ["Punctual","Friendly"] gives "Punctual, Friendly", and an empty
                                // list gives "", which hides both the text and its heading.
                                val itemsString =
                                    extendedFeedbackStrings
                                        .foldIndexed("") { index, acc, item ->
                                            acc + item + if (index < extendedFeedbackStrings.size - 1) ", " else ""
                                        }

                                if (itemsString.isNotEmpty()) {
                                    text = itemsString
                                    visibility = View.VISIBLE
                                    feedbackHeadingText.visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                    feedbackHeadingText.visibility = View.GONE
                                }
                            }
                        }
                    }
            }
            // Every bind that reaches this point ends with the root and the description shown.
            root.visibility = View.VISIBLE
            descriptionText.visibility = View.VISIBLE
        }
    }

    companion object

}

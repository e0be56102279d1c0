/*
 * Builds a plain Dialog that prompts for a meeting rating. The constructor inflates the layout and
 * sets it as content, then runs setupDialog, which applies typefaces, fills in the caller's texts
 * and wires the buttons. All texts arrive through the constructor, so different wording needs a
 * new dialog instance.
 */
package app.feedback2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.binding.RatingDialogBinding
import app.ui.applyTypeface
import com.zenredor.App

/**
 * First-time rating prompt. Its buttons pass the same codes as the controller: 2 good, 0 didn't
 * happen, 1 bad.
 */
class MeetingRatingDialog(context: Context,
                    private val titleText: String,
                    private val descriptionText: String,
                    private val ratingButtonsGoodText: String,
                    private val ratingButtonsDidntHappenText: String,
                    private val ratingButtonsBadText: String,
                    private val cancelButtonText: String,
                    private val onRatingButtonClicked: (Int) -> Unit) : Dialog(context) {

    /**
     * Properties initialise in declaration order, so binding exists before init uses it. It is
     * inflated without a parent, and setContentView attaches it.
     */
    private val binding = RatingDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        setupDialog()
    }

    /**
     * Bold goes to the title and all four buttons, regular to the description; both typefaces are
     * read from the application object.
     */
    private fun applyFonts() = binding.apply {
        val app = App.requireInstance()
        val boldTypeface = app.latoBold
        applyTypeface(
            boldTypeface,
            titleLabel,
            cancelButton,
            ratingButtons.goodButton,
            ratingButtons.didntHappenButton,
            ratingButtons.badButton
        )

        applyTypeface(app.latoRegular, descriptionLabel)
    }

    /**
     * Applied once; nothing here changes the texts after construction.
     */
    private fun bindTexts() = binding.apply {
        titleLabel.text = titleText
        descriptionLabel.text = descriptionText
        ratingButtons.goodButton.text = ratingButtonsGoodText
        ratingButtons.didntHappenButton.text = ratingButtonsDidntHappenText
        ratingButtons.badButton.text = ratingButtonsBadText
        cancelButton.text = cancelButtonText
    }

    private fun bindClickListeners() = binding.apply {
        ratingButtons.apply {
            // These listeners don't dismiss the dialog; in this class only the cancel button does.
            goodButton.setOnClickListener { onRatingButtonClicked(2) }
            didntHappenButton.setOnClickListener { onRatingButtonClicked(0) }
            badButton.setOnClickListener { onRatingButtonClicked(1) }
        }

        // Closes without calling onRatingButtonClicked, so a cancel reports no rating.
        cancelButton.setOnClickListener { dismiss() }
    }

    /**
     * Runs once from init. Each step touches only the binding, so none depends on the others'
     * results.
     */
    private fun setupDialog() {
        applyFonts()
        bindTexts()
        bindClickListeners()
    }

}

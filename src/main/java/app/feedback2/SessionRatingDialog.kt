/*
 * Builds a themed Dialog in which the user picks one of three session ratings on a card and
 * confirms with submit. The chosen value lives in selectedRating, seeded from the constructor. A
 * tap on the card only changes that value and the highlighting; submit reports it through
 * onRatingButtonClicked and then dismisses. Texts, colours and the callback are all fixed at
 * construction, and initialize runs once from init to apply them.
 */
package app.feedback2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.binding.DialogRatingBinding
import app.ui.applyTypeface
import app.ui.deselect
import app.ui.highlight
import app.ui.setAccentColor
import app.ui.setBackgroundColor
import app.ui.setStrokeColor
import app.ui.setTextColor
import app.ui.tint
import com.zenredor.App

/**
 * selectedRating is a var because setRating overwrites it on every tap; its first value is the
 * rating shown when the dialog opens.
 */
class SessionRatingDialog(context: Context,
                   private var selectedRating: Int,
                   private val titleText: String,
                   private val descriptionText: String,
                   private val ratingButtonsGoodText: String,
                   private val ratingButtonsDidntHappenText: String,
                   private val ratingButtonsBadText: String,
                   private val cancelButtonText: String,
                   private val submitButtonText: String,
                   private val backgroundColor: Int,
                   private val accentColor: Int,
                   private val textColor: Int,
                   private val highlightColor: Int,
                   private val submitBackgroundColor: Int,
                   private val submitTextColor: Int,
                   private val onRatingButtonClicked: (Int) -> Unit
) : Dialog(context) {
    
    /**
     * Declared before the init block because property initializers run in order, and init uses
     * binding.
     */
    private val binding = DialogRatingBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        initialize()
    }

    // Ratings: 0 = didn't happen, 1 = bad, 2 = good
    private fun setRating(rating: Int) {
        // A value other than 0, 1 or 2 changes no highlighting, but it is still stored and passed
        // on by submit.
        when (rating) {
            // Example: opening with selectedRating 1 runs highlightBad, which deselects titleView
            // and leaves the good and didn't-happen views highlighted.
            1 -> highlightBad()
            2 -> highlightGood()
            0 -> highlightDidntHappen()
        }
        // Stored after highlighting, so submit always sends the last value tapped, or the
        // constructor's value when nothing was tapped.
        selectedRating = rating
    }
    
    /**
     * Each helper deselects the view of the chosen rating and highlights the other two with
     * highlightColor.
     */
    private fun highlightBad() {
        deselect(binding.card.titleView)
        highlight(
            highlightColor,
            binding.card.valueView,
            binding.card.subtitleView,
        )
    }
    
    private fun highlightDidntHappen() {
        deselect(binding.card.subtitleView)
        highlight(
            highlightColor,
            binding.card.valueView,
            binding.card.titleView
        )
    }
    
    private fun highlightGood() {
        deselect(binding.card.valueView)
        highlight(
            highlightColor,
            binding.card.subtitleView,
            binding.card.titleView
        )
    }

    private fun bindListeners() {
        // View names do not match ratings: valueView is good (2), subtitleView is didn't happen
        // (0), titleView is bad (1). This mapping must agree with bindTexts and the highlight
        // helpers.
        binding.card.valueView.setOnClickListener { setRating(2) }
        binding.card.subtitleView.setOnClickListener { setRating(0) }
        binding.card.titleView.setOnClickListener { setRating(1) }
        binding.buttonCancel.setOnClickListener { dismiss() }
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.buttonSubmit.setOnClickListener {
            // Only submit reports a rating. Cancel and the close icon dismiss without calling
            // back.
            onRatingButtonClicked(selectedRating)
            // Dismisses only after the callback returns, so the callback runs while the dialog is
            // still showing.
            dismiss()
        }
    }

    private fun applyColors() {
        setBackgroundColor(
            backgroundColor,
            binding.root,
            binding.container,
            binding.card.root
        )
        setAccentColor(
            accentColor,
            binding.card.bottomView,
            binding.card.dividerView
        )
        setTextColor(
            textColor,
            binding.title,
            binding.description,
            binding.card.valueView,
            binding.card.subtitleView,
            binding.card.titleView
        )
        // Cancel is outlined in the accent colour with plain text, while submit is filled with its
        // own background and text colours, so the two actions look different.
        setStrokeColor(binding.buttonCancel, accentColor)
        binding.buttonCancel.setTextColor(textColor)
        setBackgroundColor(submitBackgroundColor, binding.buttonSubmit)
        binding.buttonSubmit.setTextColor(submitTextColor)
        tint(textColor, binding.closeIcon)
        // All three options start highlighted. setRating in initialize then deselects the chosen
        // one, so it must run after applyColors, or this call would undo the selection.
        highlight(
            highlightColor,
            binding.card.valueView,
            binding.card.subtitleView,
            binding.card.titleView
        )
    }

    /**
     * The submit button is not in either list and keeps the layout's typeface.
     */
    private fun applyFonts() {
        applyTypeface(
            App.requireInstance().latoBold,
            binding.title,
            binding.buttonCancel,
            binding.card.valueView,
            binding.card.subtitleView,
            binding.card.titleView
        )
        applyTypeface(
            App.requireInstance().latoRegular,
            binding.description
        )
    }

    private fun bindTexts() {
        binding.title.text = titleText
        binding.description.text = descriptionText
        binding.card.valueView.text = ratingButtonsGoodText
        binding.card.subtitleView.text = ratingButtonsDidntHappenText
        binding.card.titleView.text = ratingButtonsBadText
        binding.buttonCancel.text = cancelButtonText
        binding.buttonSubmit.text = submitButtonText
    }
    
    /**
     * Called only from init, once per dialog; fonts, colours and texts set different properties
     * and do not overwrite one another.
     */
    private fun initialize() {
        applyFonts()
        applyColors()
        bindTexts()
        bindListeners()
        // Shows the constructor's rating. It must stay the last step.
        setRating(selectedRating)
    }
}

package app.feedback2

import android.content.Context

/**
 * The session rating dialog as the feedback card builds it: the card's names for SessionRatingDialog's
 * arguments. Its colours go to the dialog as: [defaultColor] the ground (and the submit button's
 * text), [selectedColor] the accent lines, outline and submit button, [defaultTextColor] the texts,
 * [highlightColor] the choices not taken; the tints ([selectedTintColor], [unselectedTintColor]) are
 * the card's own.
 */
fun SessionRatingDialog(
    context: Context,
    currentValue: Int,
    title: String,
    description: String,
    goodText: String,
    didntHappenText: String,
    badText: String,
    cancelButtonText: String,
    submitButtonText: String,
    selectedColor: Int,
    defaultColor: Int,
    selectedTintColor: Int,
    unselectedTintColor: Int,
    defaultTextColor: Int,
    highlightColor: Int,
    onRatingSelected: (FeedbackRatingItem?) -> Unit,
) = SessionRatingDialog(
    context = context,
    selectedRating = currentValue,
    titleText = title,
    descriptionText = description,
    ratingButtonsGoodText = goodText,
    ratingButtonsDidntHappenText = didntHappenText,
    ratingButtonsBadText = badText,
    cancelButtonText = cancelButtonText,
    submitButtonText = submitButtonText,
    backgroundColor = defaultColor,
    accentColor = selectedColor,
    textColor = defaultTextColor,
    highlightColor = highlightColor,
    submitBackgroundColor = selectedColor,
    submitTextColor = defaultColor,
    onRatingButtonClicked = onRatingSelected,
)

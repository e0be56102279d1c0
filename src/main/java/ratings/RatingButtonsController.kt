/*
 * Drives the three rating buttons of a session detail. Labels and click handlers are set once in
 * init. bind decides visibility and the highlighted rating, setColors replaces the palette, and
 * both repaint every button. A tap only reports the rating; the highlight moves on the next bind.
 */
package ratings

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import at.intros.api.models.EventProgramItem
import databinding.SessionRatingButtonsBinding
import localization.SessionLabels

/**
 * The session detail's rating: three buttons (0 negative, 1 neutral, 2 positive), shown once the
 * session has started, the user's current rating highlighted; a tap hands its rating to [onRate].
 */
class RatingButtonsController(
    private val binding: SessionRatingButtonsBinding,
    translations: SessionLabels?,
    private val onRate: (Int) -> Unit,
) {
    /**
     * The list order makes each button's index its rating: 0 negative, 1 neutral, 2 positive.
     */
    private val buttons = listOf(binding.ratingNegativeText, binding.ratingNeutralText, binding.ratingPositiveText)
    /**
     * When null, or any value outside 0..2, no button is highlighted.
     */
    private var selected: Int? = null
    /**
     * Default colours used until setColors is called.
     */
    private var buttonColor = 0xFF1565C0.toInt()
    private var buttonTextColor = 0xFFFFFFFF.toInt()
    private var backgroundColor = 0xFFFFFFFF.toInt()
    private var dividerColor = 0xFFBDBDBD.toInt()
    private var textColor = 0xFF212121.toInt()

    init {
        // Each label falls back to the default SessionLabels field when the translations, or that
        // one field, are null.
        val labels = SessionLabels()
        binding.ratingQuestion.text = translations?.ratingQuestion ?: labels.ratingQuestion
        binding.ratingHint.text = translations?.ratingHint ?: labels.ratingHint
        binding.ratingNegativeText.text = translations?.ratingNegativeLabel ?: labels.ratingNegativeLabel
        binding.ratingNeutralText.text = translations?.ratingNeutralLabel ?: labels.ratingNeutralLabel
        binding.ratingPositiveText.text = translations?.ratingPositiveLabel ?: labels.ratingPositiveLabel
        // Does not touch selected, so the highlight stays as it was until bind is called again.
        buttons.forEachIndexed { rating, button -> button.setOnClickListener { onRate(rating) } }
    }

    /** Shows the rating for a started [item], with its feedback selected. */
    fun bind(item: EventProgramItem?) {
        // dateStart is in seconds and is scaled to milliseconds, e.g. 100 becomes 100000. A null
        // item hides the buttons.
        val started = item != null && item.dateStart * 1000 <= System.currentTimeMillis()
        binding.root.visibility = if (started) android.view.View.VISIBLE else android.view.View.GONE
        selected = item?.feedback
        paint()
    }

    fun setColors(
        buttonColor: Int, buttonTextColor: Int, backgroundColor: Int, dividerColor: Int,
        highlightColor: Int, textColor: Int, secondaryTextColor: Int,
    ) {
        this.buttonColor = buttonColor
        this.buttonTextColor = buttonTextColor
        this.backgroundColor = backgroundColor
        this.dividerColor = dividerColor
        this.textColor = textColor
        binding.ratingQuestion.setTextColor(textColor)
        binding.ratingHint.setTextColor(secondaryTextColor)
        paint()
    }

    /**
     * Builds a new background for every button each time, so the current colours and selection
     * always apply.
     */
    private fun paint() = buttons.forEachIndexed { rating, button -> paint(button, rating == selected) }

    private fun paint(button: TextView, isSelected: Boolean) {
        button.background = GradientDrawable().apply {
            // 8 dp in pixels, e.g. 16 px at density 2.0.
            cornerRadius = 8 * button.resources.displayMetrics.density
            setColor(if (isSelected) buttonColor else backgroundColor)
            // The stroke is 1 dp rounded down but never below 1 px, e.g. density 0.75 gives 0,
            // which is raised to 1.
            setStroke((button.resources.displayMetrics.density).toInt().coerceAtLeast(1), if (isSelected) buttonColor else dividerColor)
        }
        button.setTextColor(if (isSelected) buttonTextColor else textColor)
    }
}

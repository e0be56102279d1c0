/*
 * Shows a themed dialog that lists meeting options (locations, dates or timeslots) in a vertical
 * list and reports the tapped one back through callbacks. The init block inflates the layout,
 * gives the adapter the option type, colors, selection check and formatters, then loads the
 * options. Each tap flows from the adapter to a private handler, then to the caller's callback,
 * then to the delay callback, and finally to dismiss. The secondary constructor accepts looser
 * argument types: it drops nulls from the items and discards the delay callback's return value.
 */
package app.meeting2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogOptionsBinding
import app.ui.applyBackgroundColor
import at.intros.api.models.Location
import at.intros.api.models.Timeslot
import at.intros.api.models.meeting.MeetingDate
import com.zenredor.R
import options.OptionsAdapter

/**
 * All three click callbacks are wired whatever optionType holds, so callers pass every callback
 * even when only one kind of option is listed.
 */
class MeetingOptionDialog(
    context: Context,
    private val optionType: String,
    dialogTitle: String,
    private val accentColor: Int,
    private val textColor: Int,
    private val isLastSelected: (Int) -> Boolean,
    private val onLocationClicked: (Location, Int) -> Unit,
    private val onDateClicked: (MeetingDate, Int) -> Unit,
    private val onTimeClicked: (Timeslot, Int) -> Unit,
    private val getFormattedTime: (Timeslot) -> String,
    private val getFormattedMeetingDate: (MeetingDate) -> String,
    private val delay: () -> Unit,
    private val options: List<Any>
) : Dialog(context, R.style.OptionsDialog) {

    /** The form CreateMeetingFragment builds it in (its names; the same order). */
    constructor(
        context: Context,
        type: String,
        title: String,
        bgColor: Int,
        fgColor: Int,
        isSelected: (Int) -> Boolean,
        selectLocation: (Location, Int) -> Unit,
        selectDate: (MeetingDate, Int) -> Unit,
        selectTime: (Timeslot, Int) -> Unit,
        formatTime: (Timeslot) -> String,
        formatDate: (MeetingDate) -> String,
        delayClose: () -> Any,
        items: Collection<*>,
    ) : this(
        context, type, title, bgColor, fgColor, isSelected, selectLocation, selectDate, selectTime,
        formatTime, formatDate, { delayClose() }, items.filterNotNull(),
    )

    init {
        // The binding is inflated without a parent and attached only by setContentView below.
        val binding = DialogOptionsBinding.inflate(LayoutInflater.from(context))

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets this dialog's own handlers instead of the caller's callbacks, so
            // every tap also runs delay and dismiss.
            adapter = OptionsAdapter(
                optionType = optionType,
                accentColor = accentColor,
                textColor = textColor,
                isLastSelected = isLastSelected,
                onLocationClicked = ::onLocationSelected,
                onDateClicked = { date, index -> onDateSelected(date, index) },
                onTimeClicked = { ts, index -> onTimeSelected(ts, index) },
                getFormattedTime = getFormattedTime,
                getFormattedMeetingDate = getFormattedMeetingDate
            )
            (adapter as? OptionsAdapter)?.setOptions(options)
        }

        binding.title.text = dialogTitle
        binding.title.setTextColor(textColor)
        // The same accentColor and textColor pair given to the adapter also themes the title and
        // container.
        binding.container.applyBackgroundColor(accentColor)

        setContentView(binding.root)
    }

    // Each selection forwards the choice, runs the delay callback and closes the dialog.
    private fun onLocationSelected(location: Location, index: Int) {
        onLocationClicked(location, index)
        delay()
        dismiss()
    }

    /**
     * The caller's callback runs before dismiss, so the choice is recorded while the dialog is
     * still showing.
     */
    private fun onDateSelected(date: MeetingDate, index: Int) {
        onDateClicked(date, index)
        delay()
        dismiss()
    }

    private fun onTimeSelected(ts: Timeslot, index: Int) {
        onTimeClicked(ts, index)
        delay()
        dismiss()
    }
}

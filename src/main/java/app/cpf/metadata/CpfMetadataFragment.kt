/*
 * Walks the event's metadata fields one at a time. The view model holds the field list, the
 * current index and the chosen values; observers redraw the checkbox rows whenever the options or
 * the choices change. A tap on save waits for the one-time canSave check, saves unless the event
 * blocks changes, waits for the view model's pending loads, then shows the next field or ends the
 * step. Each field must be handed to the view model through showField before its options and
 * choices mean anything.
 */
package app.cpf.metadata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import at.intros.api.models.cpf.CpfData
import at.intros.api.models.cpf.CpfDataValue
import com.zenredor.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * The onboarding's profile metadata step (CpfMetadataViewModel's screen): the event's editable
 * metadata fields one after the other, each with its options (and an own value where the field
 * takes one). The button saves the field's values and goes on; after the last field the flow
 * goes on to contact sharing (argument showContactSharing) or ends (OnboardingFinishListener).
 */
@AndroidEntryPoint(Fragment::class)
class CpfMetadataFragment : Hilt_CpfMetadataFragment() {

    /**
     * Scoped to this fragment, so the field list, index and choices survive rotation but not
     * leaving the step.
     */
    private val viewModel: CpfMetadataViewModel by viewModels()

    private lateinit var title: TextView
    private lateinit var options: LinearLayout
    private lateinit var freeformRow: View
    private lateinit var freeformInput: EditText
    private lateinit var saveButton: Button

    /** Whether the event lets the profile change is asked once; saving waits for the answer. */
    private var canSaveLoad: Job? = null

    /**
     * Defaults to true when the argument, or the whole arguments bundle, is missing.
     */
    private val showContactSharing get() = arguments?.getBoolean("showContactSharing", true) ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cpf_metadata, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        title = view.findViewById(R.id.metadataTitle)
        options = view.findViewById(R.id.metadataOptions)
        freeformRow = view.findViewById(R.id.metadataFreeformRow)
        freeformInput = view.findViewById(R.id.metadataFreeformInput)
        saveButton = view.findViewById(R.id.metadataSaveButton)

        view.findViewById<Button>(R.id.metadataAddButton).setOnClickListener { addOwnValue() }
        saveButton.setOnClickListener { saveAndGoOn() }

        // An empty or missing field list skips straight to the step's end; otherwise the stored
        // index, 0 at first, is shown again, so rotation keeps the same field.
        viewModel.cpfDataList.observe(viewLifecycleOwner) { fields ->
            if (fields.isNullOrEmpty()) finishStep() else showField(viewModel.selectedIndex.value ?: 0)
        }
        // Options and choices both redraw the whole list, so either update keeps the checks in
        // step.
        viewModel.values.observe(viewLifecycleOwner) { showOptions() }
        viewModel.filteredValues.observe(viewLifecycleOwner) { showOptions() }
        viewModel.resetEvent.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.onboarding_metadata_error, Toast.LENGTH_SHORT).show()
        }
        // Loads start only on first creation. After rotation the view model still holds them, and
        // canSaveLoad stays null, so saving does not wait.
        if (savedInstanceState == null) {
            canSaveLoad = viewModel.loadCanSave()
            viewModel.loadEditableValues()
        }
    }

    private fun fields(): List<CpfData> = viewModel.cpfDataList.value.orEmpty()

    private fun showField(index: Int) {
        // The index is stored first so the save can find the next field from it; the selection is
        // cleared so the previous field's choices do not carry over.
        viewModel.setSelectedIndex(index)
        viewModel.clearSelection()
        // The index must lie within fields(); saveAndGoOn checks next < size before calling.
        viewModel.setCpfData(fields()[index])
        title.text = viewModel.selectedName
        freeformInput.text.clear()
        // The own-value row shows for a free-form field or a field that allows own values.
        freeformRow.isVisible = viewModel.isFreeform || viewModel.isAllowFreeform
    }

    /** The field's options and the values chosen (own values too), chosen ones checked. */
    private fun showOptions() {
        val chosen = viewModel.filteredValues.value.orEmpty()
        options.removeAllViews()
        (viewModel.values.value.orEmpty() + chosen).distinct().forEach { value ->
            options.addView(CheckBox(requireContext()).apply {
                text = value.value
                isChecked = value in chosen
                setOnClickListener { toggle(value, isChecked) }
            })
        }
        // Save stays disabled until the view model finds the selection valid.
        saveButton.isEnabled = viewModel.isSelectionValid()
    }

    /**
     * checked is the box's state after the tap, because CheckBox toggles itself before the click
     * listener runs.
     */
    private fun toggle(value: CpfDataValue, checked: Boolean) {
        if (checked) viewModel.addValueToSelection(value) else viewModel.removeValueFromSelection(value)
        // The view model may refuse the change (count limits): the rows show what it holds.
        showOptions()
    }

    private fun addOwnValue() {
        val text = freeformInput.text.toString().trim()
        // Blank input adds nothing; the trimmed text is added to the choices as an own value.
        if (text.isEmpty()) return
        viewModel.addValueToSelection(CpfDataValue(-1, 1, text))
        freeformInput.text.clear()
        showOptions()
    }

    private fun saveAndGoOn() {
        // Captured at tap time, so later changes do not alter what this save sends.
        val chosen = viewModel.filteredValues.value.orEmpty().map { it.value }
        // Disabled so a second tap cannot start a second save while this one runs.
        saveButton.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits for the first-time canSave load. A null canSave value also saves; only an
            // explicit false skips saving.
            canSaveLoad?.join()
            // Where the event blocks profile changes the values stay as they are.
            if (viewModel.canSave.value != false) viewModel.setUserMetadataValues(chosen).join()
            // The step's loads still running (its stored choices) finish first: the view model
            // applies stored choices to whatever step is shown, so a late one would land on the next.
            val loads = viewModel.viewModelScope.coroutineContext.job
            // Rereads the children each round, so jobs started while waiting are joined too.
            while (loads.children.any { it.isActive }) loads.children.toList().joinAll()
            // For example, after index 1 of three fields, next is 2 and the third field shows;
            // after index 2, next is 3 and the step ends.
            val next = (viewModel.selectedIndex.value ?: 0) + 1
            if (next < fields().size) showField(next) else finishStep()
        }
    }

    /**
     * If the host activity is not an OnboardingFinishListener and contact sharing is off, nothing
     * happens.
     */
    private fun finishStep() {
        if (showContactSharing) {
            // Passes the contact sharing info the view model holds at this moment, which may be
            // null.
            findNavController().navigate(
                R.id.action_onboardingMetadataFragment_to_onboardingContactSharingFragment,
                bundleOf("ARGS_CONTACT_SHARING_INFO" to viewModel.contactSharingInfo.value)
            )
        } else {
            (activity as? OnboardingFinishListener)?.onOnboardingFinished()
        }
    }
}

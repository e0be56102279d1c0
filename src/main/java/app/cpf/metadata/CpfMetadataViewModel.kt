/*
 * Drives the screen where a user edits CPF metadata values. loadEditableValues fills cpfDataList
 * with the editable entries. setCpfData then stores one entry's rules and starts loading its
 * options, which chains through onMetadataValueLoaded and loadUserMetadataValues to
 * onUserMetadataValueLoaded, and that builds the selection in filteredValues. addValueToSelection
 * and removeValueFromSelection change the selection within the min/max bounds.
 * setUserMetadataValue(s) save values, and a reported change reloads contactSharingInfo. Calls
 * that read cpfData do nothing until setCpfData has been given a non-null entry, and any
 * repository failure goes through onError, which clears the state.
 */
package app.cpf.metadata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.repository.ContainerRepository
import app.ui.isGreaterThan
import app.ui.isInRange
import app.ui.isLessThan
import at.intros.api.models.ContactSharingInfo
import at.intros.api.models.cpf.CpfData
import at.intros.api.models.cpf.CpfDataValue
import config.AppProperties
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import language.LanguageRepository
import onboarding.OnboardingRepository
import translations.TranslationsRepository

@HiltViewModel
class CpfMetadataViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    private val languageRepository: LanguageRepository,
    private val onboardingRepository: OnboardingRepository,
    translationsRepository: TranslationsRepository,
    private val properties: AppProperties
) : ViewModel() {

    val containerNames = containerRepository.observeContainers()
    val translations = translationsRepository.translations()
    /**
     * Starts at 0; selectedCpfData uses it as an index into cpfDataList.
     */
    val selectedIndex = MutableLiveData(0)

    private val mutableValues = MutableLiveData<List<CpfDataValue>?>()
    val values: LiveData<List<CpfDataValue>?>
        get() = mutableValues

    private val mutableCpfDataList = MutableLiveData<List<CpfData>?>()
    val cpfDataList: LiveData<List<CpfData>?>
        get() = mutableCpfDataList

    /**
     * Despite its name, this holds the current selection. The add and remove methods edit it
     * directly, and updateFilteredValues rebuilds it from the stored choices.
     */
    private val mutableFilteredValues = MutableLiveData<List<CpfDataValue>?>()
    val filteredValues: LiveData<List<CpfDataValue>?>
        get() = mutableFilteredValues

    private val mutableContactSharingInfo = MutableLiveData<ContactSharingInfo?>()
    val contactSharingInfo: LiveData<ContactSharingInfo?>
        get() = mutableContactSharingInfo

    private val mutableResetEvent = MutableLiveData<Unit>()
    val resetEvent: LiveData<Unit>
        get() = mutableResetEvent

    private val mutableCanSave = MutableLiveData<Boolean?>()
    val canSave: LiveData<Boolean?>
        get() = mutableCanSave

    /**
     * Only setCpfData assigns this, and only with a non-null value, so a later null call keeps the
     * previous entry.
     */
    private var cpfData: CpfData? = null

    /**
     * Both bounds are passed as-is to the app.ui range helpers and stay null when the entry sets
     * no limit.
     */
    private var minCpfValues: Int? = null
    private var maxCpfValues: Int? = null
    private var freeform = false
    private var singleSelect = false
    private var editing = false
    val isEditing: Boolean
        get() = editing

    private var canAllowFreeform: Boolean = false

    /**
     * The user's stored values for the current metadata.
     */
    private var choices: List<String?> = listOf()

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    /**
     * True when either bound is present; one bound alone is enough.
     */
    var hasCountLimits = false
        private set
    /**
     * A null index or a list that is not loaded yet gives null. A loaded list must hold the index,
     * because List.get throws for an index outside it.
     */
    private fun selectedCpfData(): CpfData? {
        val index = selectedIndex.getValue()
        return if (index != null) {
            mutableCpfDataList.getValue()?.get(index)
        } else null
    }

    val selectedName: String?
        get() {
            val cpfData: CpfData = selectedCpfData() ?: return null
            val localeToNamesMap: Map<String?, String?>? = cpfData.localeToNamesMap
            return if (localeToNamesMap != null) {
                // Prefers the name for the key that languageRepository picks. Otherwise it falls
                // back to the first key in iteration order, so the map must not be empty once this
                // fallback runs.
                var name: String? = localeToNamesMap[languageRepository.localeKeyFor(localeToNamesMap)]
                if (name == null) {
                    name = localeToNamesMap[localeToNamesMap.keys.stream().findFirst().get()]
                }
                name
            } else null
        }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex.value = selectedIndex
    }

    /**
     * A null metadataId gives a job that does nothing. The results arrive through the two
     * callbacks, not through the Job.
     */
    private fun launchLoadValue(metadataId: Int?): Job {
        return viewModelScope.launch {
            if (metadataId != null) {
                onboardingRepository.loadMetadataValues(
                    metadataId.toLong(),
                    languageRepository.currentLanguage(),
                    ::onMetadataValueLoaded,
                    ::onError
                )
            }
        }
    }

    /**
     * This is the shared failure callback. It emits a reset, drops the selection and the stored
     * choices, and nulls the options, which ends any chain in progress.
     */
    private fun onError() {
        mutableResetEvent.value = Unit
        clearSelection()
        choices = listOf()
        mutableValues.setValue(null)
    }

    private fun loadUserMetadataValues(): Job {
        return viewModelScope.launch {
            // This reads the entry at selectedIndex, not the field set by setCpfData, so the two
            // must point at the same metadata.
            val cpfData = selectedCpfData()
            if (cpfData != null) {
                onboardingRepository.loadUserMetadataValues(
                    cpfData.metadataId.toLong(),
                    ::onUserMetadataValueLoaded,
                    ::onError
                )
            }
        }
    }

    private fun onMetadataValueLoaded(values: List<CpfDataValue>?) {
        // Options whose value is null are dropped, so three options with one null leave two. The
        // user's stored values are loaded only after this, so they are always matched against the
        // fresh options.
        val options: MutableList<CpfDataValue> = ArrayList()
        if (values != null) {
            for (value in values) {
                if (value.value != null) {
                    options.add(value)
                }
            }
        }
        mutableValues.setValue(options)
        loadUserMetadataValues()
    }

    private fun onUserMetadataValueLoaded(choices: List<String?>?) {
        // A null result is treated as no stored values, and the selection is rebuilt from that.
        this.choices = choices ?: listOf()
        updateFilteredValues()
    }

    private fun onUserMetadataValuesChanged(changed: Boolean): Job {
        return viewModelScope.launch {
            // Contact sharing is reloaded only when the repository reports a change. A null result
            // keeps the previous info.
            if (!changed) return@launch

            val shareInfo = onboardingRepository.loadContactSharingInfo(::onError)
            if (shareInfo != null) mutableContactSharingInfo.setValue(shareInfo)
        }
    }

    private fun updateFilteredValues() {
        if (freeform) {
            clearSelection()
            for (choice in choices) {
                // Each stored string becomes a CpfDataValue(-1, 1, choice) and goes through
                // addValueToSelection, so the duplicate, max and single-select checks apply. With
                // single-select, choices [a, b] leave only b.
                addValueToSelection(CpfDataValue(-1, 1, choice))
            }
        } else {
            val values = mutableValues.value
            // Keeps the options whose value string is among the choices, in option order. Options
            // [A, B, C] with choices [C, A] give [A, C].
            val filtered = values?.filter { it.value in choices }
            mutableFilteredValues.value = filtered
        }
    }

    fun loadEditableValues(): Job {
        return viewModelScope.launch {
            val list = onboardingRepository.loadCpfData(::onError)
            @Suppress("UNCHECKED_CAST")
            val editable = list as? ArrayList<CpfData>
            if (editable != null) {
                val cpfData = editable.filter { it.canEdit() }
                mutableCpfDataList.setValue(cpfData)
            }
        }
    }

    fun loadCanSave(): Job {
        return viewModelScope.launch {
            val canSave = onboardingRepository.fetchCanSave()
            mutableCanSave.setValue(canSave)
        }
    }

    /**
     * This uses the entry from setCpfData, not the one at selectedIndex.
     */
    fun loadUserMetadata(): Job {
        return viewModelScope.launch {
            val cpfData = cpfData
            if (cpfData != null) {
                onboardingRepository
                    .loadUserMetadata(cpfData.metadataId.toLong(), ::onUserMetadataValuesChanged)
            }
        }
    }

    fun setCpfData(cpfData: CpfData?): Job? {
        return if (cpfData != null) {
            this.cpfData = cpfData
            // The integer flags count only when they equal these exact values. canPickMultiple 0
            // means single-select, and any other number means multi-select.
            freeform = cpfData.isFreeform == 1
            singleSelect = cpfData.canPickMultiple == 0
            canAllowFreeform = cpfData.canAllowFreeform == 1
            hasCountLimits = cpfData.minCpfValues != null || cpfData.maxCpfValues != null
            minCpfValues = cpfData.minCpfValues
            maxCpfValues = cpfData.maxCpfValues
            launchLoadValue(cpfData.metadataId)
        } else null
    }

    fun setUserMetadataValue(metadataValue: String): Job {
        return viewModelScope.launch {
            val cpfData = cpfData
            if (cpfData != null) {
                // Saving results in onUserMetadataValuesChanged, which refreshes contact sharing
                // only when something changed.
                onboardingRepository
                    .setUserMetadataValue(cpfData.metadataId.toLong(), metadataValue, ::onUserMetadataValuesChanged)
            }
        }
    }

    fun setUserMetadataValues(metadataValues: List<String?>): Job {
        return viewModelScope.launch {
            val cpfData = cpfData
            if (cpfData != null) {
                onboardingRepository.setUserMetadataValues(
                    cpfData.metadataId.toLong(),
                    metadataValues,
                    ::onUserMetadataValuesChanged
                )
            }
        }
    }

    val isFreeform: Boolean
        get() = freeform

    val isSingleSelect: Boolean
        get() = singleSelect

    val isAllowFreeform: Boolean
        get() = canAllowFreeform

    fun isSelectionValid(): Boolean {
        val selection = filteredValues.value
        // A null selection is never valid, whatever the bounds are.
        return selection != null && selection.size.isInRange(minCpfValues, maxCpfValues)
    }

    /**
     * Removes the value from the selection. Removal is refused while the
     * size is below min + 1, so with a minimum of 2 and two values selected nothing is removed.
     */
    fun removeValueFromSelection(value: CpfDataValue?) {
        if (value == null) return
        val selection = mutableFilteredValues.value
        val selectionSize = selection?.size
        if (selectionSize.isLessThan(minCpfValues?.plus(1))) return
        // minus takes out the first element equal to the value. A null selection stays null.
        mutableFilteredValues.value = selection?.minus(value)
        val values = values.value
        // Only in freeform or allow-freeform mode, and only when options are loaded, a removed
        // value that is not among the options is added back to values so it can be chosen again.
        if (values.isNullOrEmpty() || !freeform && !canAllowFreeform) return
        if (!values.contains(value)) {
            addValueToState(value)
        }
    }

    private fun addValueToState(selected: CpfDataValue) {
        val values = mutableValues.value
        if (values != null) {
            mutableValues.value = values.plus(selected)
        } else {
            mutableValues.value = listOf(selected)
        }
    }

    fun addValueToSelection(metadataValue: CpfDataValue) {
        // the list of selected values.
        val selection = mutableFilteredValues.value
        // Equality decides duplicates, so an equal value already in the selection is ignored.
        if (selection != null && selection.contains(metadataValue)) return
        val selectionSize = selection?.size
        // The size is checked against max minus one, so with a max of 3 the bound passed is 2.
        // With no max, the bound passed is null.
        if (selectionSize.isGreaterThan(maxCpfValues?.minus(1))) return
        val newList: List<CpfDataValue> = (
            if (!singleSelect && !selection.isNullOrEmpty()) selection else listOf()
            ).plus(metadataValue)
        mutableFilteredValues.value = newList
    }

    fun clearSelection() {
        // A null selection makes isSelectionValid false until values are added again.
        mutableFilteredValues.value = null
    }
}

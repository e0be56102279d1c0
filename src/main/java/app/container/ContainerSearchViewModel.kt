/*
 * Gives the container search screen its data as LiveData streams and runs the container pick.
 * Translations are remapped so that title and subtitle carry the switch-event texts. The selected
 * container and the full container list pass through distinctUntilChanged, so an equal emission
 * does not redraw the screen. Each search goes to the repository and returns its own LiveData,
 * which the fragment swaps in. Picking runs in viewModelScope and reports progress and completion
 * through the picking and pickDone streams.
 */
package app.container

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.container.ContainerEntity
import app.repository.ContainerRepository
import translations.TranslationsRepository
import picker.ContainerPickerUseCase
import user.UserRepository
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ContainerSearchViewModel @Inject constructor(private val containerRepository: ContainerRepository,
                               userRepository: UserRepository,
                               private val containerPickerUseCase: ContainerPickerUseCase,
                               translationsRepository: TranslationsRepository): ViewModel() {
    /**
     * The copy keeps every other label and overwrites only title and subtitle.
     */
    val translations = translationsRepository.translations().map { it.copy(title = it.switchEventTitle, subtitle = it.switchEventSubtitle) }
    val containers = containerRepository.selectedContainerLive().distinctUntilChanged()
    val user = userRepository.observeUser()
    /**
     * Feeds the fragment's full list, which it shows only while the search field is empty.
     */
    val allContainers = containerRepository.observeAllContainers().distinctUntilChanged()

    private val _loading = MutableLiveData<String>()
    val loading: LiveData<String> = _loading

    private val _picking = MutableLiveData<Boolean>()
    val picking: LiveData<Boolean> = _picking

    private val _pickDone = MutableLiveData<Unit>()
    val pickDone: LiveData<Unit> = _pickDone

    /**
     * Order matters: the progress indicator is shown before picking, and pickDone fires last,
     * which closes the screen. A null id skips picking but still closes it. picking is never
     * reset to false here.
     */
    fun pickContainer(id: Long?) = viewModelScope.launch {
        // viewModelScope runs on the main dispatcher, so these value setters are called on the
        // main thread that LiveData requires.
        _picking.value = true
        id?.let {
            containerPickerUseCase.selectContainer(it)
        }
        _pickDone.value = Unit
    }

    fun searchContainers(searchText: String): LiveData<List<ContainerEntity>> {
        // Each call yields a new LiveData for that query; the caller must stop observing the
        // previous one itself.
        return containerRepository.searchContainers(searchText)
    }

}

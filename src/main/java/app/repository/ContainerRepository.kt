/*
 * Interface over the stored events. A few suspend calls sync them with the backend, while most
 * members expose the selected event. Every selected-event accessor defaults to
 * selectedContainerLive, whether as live data, as a flow or mapped to a ListContainer, so an
 * implementation provides that one method and all of them follow it.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.container.ContainerEntity
import app.result.ResultStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.config.ListContainer

/**
 * The events (containers) the user can enter: kept in the database, fetched from the backend.
 */
interface ContainerRepository {
    /** Brings the stored events in line with the backend's list; the stored events are returned even when that fails. */
    suspend fun fetchHomeFeed(): ContainersLoadResult

    fun observeContainers(): LiveData<List<ContainerEntity>>

    /** Loads the event the user is in, with its permissions, theme and hosted-buyer state, and stores it. */
    suspend fun joinContainer(onError: ((message: String) -> Unit)?): ResultStatus

    /**
     * Returns how many events are stored locally; nothing is fetched.
     */
    suspend fun fetchSavedContainers(): Int

    fun searchContainers(search: String): LiveData<List<ContainerEntity>>

    /**
     * Unlike selectedContainerLive, every stored event is emitted, not only the picked one.
     */
    fun observeAllContainers(): LiveData<List<ContainerEntity>>

    suspend fun getContainerByCode(code: String): ContainerEntity?

    /** The event the user selected (ContainerPickerUseCase) once it is stored; null before. */
    fun selectedContainerLive(): LiveData<ContainerEntity?>

    fun getContainerLiveData(): LiveData<ContainerEntity?> = selectedContainerLive()

    /** Fetches the user's events from the backend into the database. */
    suspend fun refreshContainers() {
        // The load result, including the new-container flag, is discarded.
        fetchHomeFeed()
    }

    /** [selectedContainerLive] as a flow. */
    fun containerFlow(): Flow<ContainerEntity?> = selectedContainerLive().asFlow()

    /** The selected event's look for list screens. */
    fun getContainers(): Flow<ListContainer?> = containerFlow().map { ListContainer.of(it) }
    /**
     * Same live data as selectedContainerLive; these aliases differ only in name.
     */
    fun container(): LiveData<ContainerEntity?> = selectedContainerLive()
    /** [selectedContainerLive] for screens that show the selected event (null values before one is stored). */
    @Suppress("UNCHECKED_CAST")
    fun containerLive(): LiveData<ContainerEntity> = selectedContainerLive() as LiveData<ContainerEntity>
    /** The selected event for the meeting request screens. */
    fun getContainerState(): LiveData<ContainerEntity?> = selectedContainerLive()

    fun observeContainer(): Flow<ContainerEntity?> = containerFlow()

    /**
     * ProfileEditViewModel reads this value directly when it builds the picture model.
     */
    fun getContainer(): LiveData<ContainerEntity?> = selectedContainerLive()

    /** The selected event as stored (null before one is). */
    suspend fun fetchContainer(): ContainerEntity? = selectedContainerLive().value
}

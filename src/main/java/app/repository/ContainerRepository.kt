package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.container.Container2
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

    fun observeContainers(): LiveData<List<Container2>>

    /** Loads the event the user is in, with its permissions, theme and hosted-buyer state, and stores it. */
    suspend fun joinContainer(onError: ((message: String) -> Unit)?): ResultStatus

    suspend fun fetchSavedContainers(): Int

    fun searchContainers(search: String): LiveData<List<Container2>>

    fun observeAllContainers(): LiveData<List<Container2>>

    suspend fun getContainerByCode(code: String): Container2?

    /** The event the user selected (ContainerPickerUseCase) once it is stored; null before. */
    fun selectedContainerLive(): LiveData<Container2?>

    fun getContainerLiveData(): LiveData<Container2?> = selectedContainerLive()

    /** Fetches the user's events from the backend into the database. */
    suspend fun refreshContainers() {
        fetchHomeFeed()
    }

    /** [selectedContainerLive] as a flow. */
    fun containerFlow(): Flow<Container2?> = selectedContainerLive().asFlow()

    /** The selected event's look for list screens. */
    fun getContainers(): Flow<ListContainer?> = containerFlow().map { ListContainer.of(it) }
    fun container(): LiveData<Container2?> = selectedContainerLive()
    /** [selectedContainerLive] for screens that show the selected event (null values before one is stored). */
    @Suppress("UNCHECKED_CAST")
    fun containerLive(): LiveData<Container2> = selectedContainerLive() as LiveData<Container2>
    /** The selected event for the meeting request screens. */
    fun getContainerState(): LiveData<Container2?> = selectedContainerLive()

    fun observeContainer(): Flow<Container2?> = containerFlow()

    fun getContainer(): LiveData<Container2?> = selectedContainerLive()

    /** The selected event as stored (null before one is). */
    suspend fun fetchContainer(): Container2? = selectedContainerLive().value
}

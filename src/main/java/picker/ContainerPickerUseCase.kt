/*
 * Lists the user's events through the container repository and stores the chosen event id in
 * secure preferences. No other state is kept here.
 */
package picker

import androidx.core.content.edit
import app.repository.ContainerRepository
import app.repository.ContainersLoadResult
import app.result.ResultStatus
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import javax.inject.Inject

/**
 * Picks the event (container) the user enters: lists the user's containers and selects one. The
 * selected id is kept with the session (secure preferences, "CONTAINER_ID"), where the launcher
 * looks for it on the next start.
 */
class ContainerPickerUseCase @Inject constructor(private val containerRepository: ContainerRepository) {

    suspend fun getContainers(): ContainersLoadResult = containerRepository.fetchHomeFeed()

    /** Makes the container the current one. */
    fun selectContainer(id: Long): ResultStatus {
        // edit without commit applies the change, so the disk write finishes in the background
        // while reads see the new id at once.
        App.instance.getSecurePreferences().edit { putLong(LauncherViewModel.CONTAINER_ID, id) }
        // Always reports success; the write's outcome is not checked.
        return ResultStatus.SUCCESS
    }
}

package app.repository

import app.container.ContainerEntity
import app.result.ResultStatus

/** The stored events after a refresh, and whether the refresh brought events the user did not have. */
data class ContainersLoadResult(
    val status: ResultStatus,
    val containers: List<ContainerEntity>,
    val userHasNewContainer: Boolean,
)

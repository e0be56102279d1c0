package at.intros.api.models

/** The title and description of the notice that tells how a session scan went. */
data class SessionScanResponseStrings(
    val title: String?,
    val description: String?,
)

package at.intros.api.models

/** A session found by a search, shown in its programme colour (e.g. "#1565C0"). */
data class SessionSearchItem(
    val id: String? = null,
    val name: String? = null,
    val color: String? = null,
)

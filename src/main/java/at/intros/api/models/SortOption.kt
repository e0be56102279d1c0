package at.intros.api.models

/** A way a list screen can be sorted: the backend's sort [key] and its label. */
data class SortOption(val key: String, val title: String)

package at.intros.api.models

/** A choice of a filter screen: the value [name] (a track, tag, company, ...) and the [group] it is shown under. */
data class FilterOption(val name: String, val group: String)

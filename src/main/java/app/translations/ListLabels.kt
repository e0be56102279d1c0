package app.translations

/** The chat list tab's header: its title and the label of its "new chat" button (part of app.badge.Labels, as chats). */
data class ListLabels(
    val title: String = "Chats",
    val subtitle: String = "New chat",
    // Native lists (app.list.ListFragment)
    val cancel: String = "Cancel",
    val search: String = "Search",
    val keepTyping: String = "Keep typing: a search needs three letters",
    val noResultsTitle: String = "No results",
    val noResultsSubtitle: String = "Try another name",
    val noSessionResultsTitle: String = "No one here yet",
    val noSessionResultsSubtitle: String = "This session's list is empty",
    val filterButtonLabel: String = "Filter",
    val sortButtonLabel: String = "Sort",
    val clearFiltersLabel: String = "Clear filters",
    val applyLabel: String = "Apply",
    val allLabel: String = "All",
    val resetLabel: String = "Reset",
    val doneLabel: String = "Done",
)

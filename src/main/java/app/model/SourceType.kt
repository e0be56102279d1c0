package app.model

/** Where a piece of data came from. */
enum class SourceType { REMOTE, LOCAL }

package paging

/**
 * nextPageKey is nullable, so every consumer must handle a key with no next page.
 */
data class RemoteKey(val id: String, val nextPageKey: Int?)

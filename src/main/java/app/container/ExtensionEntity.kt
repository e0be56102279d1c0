package app.container

/** A feature module of an event, as stored with its ContainerEntity. */
data class ExtensionEntity(
    val id: Long? = null,
    val category: String? = null,
    val hash: String? = null,
    val icon: String? = null,
    val iconUrl: String? = null,
    val isMobileEnabled: Int? = null,
    val isPublic: Int? = null,
    val isWebEnabled: Int? = null,
    val layout: String? = null,
    val title: String? = null,
    val nameTranslations: Map<String, String>? = null,
    val permissibleTypeIds: List<Int>? = null,
    val publicUrl: String? = null,
    val scanFormats: List<String>? = null,
    val scanSystem: Boolean = false,
    val sortOrder: Int? = null,
    val sortPriority: Int? = null,
    val subcategory: String? = null,
    val type: String? = null,
    val url: String? = null,
    /** What the tile is (e.g. "session_scan"), the list or agenda it opens, how it opens ("floorplan", "event_agenda"). */
    val key: String? = null,
    val itemId: Long? = null,
    val target: String? = null,
    /** The session scan tile: whether its scans need a password. */
    val passwordRequired: Boolean = false,
)

/*
 * Room row for one notification in the notifications table, with the id generated by the database
 * on insert and readFlag the only mutable field.
 */
package app.notification

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val action: String?,
    val actionParameters: Map<String, String>?,
    val actionFlag: Boolean,
    val applicationId: Int?,
    val message: String?,
    val broadcastId: String?,
    val url: String?,
    val dateCreated: Long,
    val thingId: String?,
    val reason: String?,
    val containerId: String?,
    var readFlag: Boolean,
    val pushed: Boolean?,
    val uuid: String?,
    val pictureUrl: String?
) {
    companion object

    /**
     * Null when the map itself is null or lacks the key.
     */
    fun getActionParameter(paramName: String): String? {
        return actionParameters?.get(paramName)
    }

    /**
     * A null action also counts as required.
     */
    val isActionRequired: Boolean
        get() = action != "no_action"
}

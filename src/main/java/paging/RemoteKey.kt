/*
 * A Room row in remote_keys that pairs an id with its nullable next page key.
 */
package paging

import androidx.room.Entity

/**
 * Because id is the primary key, each id has at most one row.
 */
@Entity(tableName = "remote_keys", primaryKeys = ["id"])
data class RemoteKey(val id: String, val nextPageKey: Int?)

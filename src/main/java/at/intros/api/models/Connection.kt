/*
 * Gson maps the backend's status strings to ConnectionStatus through each constant's
 * SerializedName, so an unknown or missing status leaves status null, while a missing thingId or
 * answeredYes reads as 0 or false.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's connection with a person (containers/{id}/things/{thingId}/connection): its
 * status, and whether the user answered yes to them.
 */
data class Connection(
    @SerializedName("status") val status: ConnectionStatus?,
    @SerializedName("thing_id") val thingId: Long = 0,
    @SerializedName("answered_yes") val answeredYes: Boolean = false,
)

/** Both answered yes; only the user did; the user answered no. */
enum class ConnectionStatus {
    /**
     * Matched against the lowercase JSON string, not the constant's name.
     */
    @SerializedName("connected") CONNECTED,
    @SerializedName("interested") INTERESTED,
    @SerializedName("skipped") SKIPPED,
}

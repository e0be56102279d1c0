/*
 * Describes a push notification's action payload as Gson maps it: each property is bound to a
 * snake_case JSON key through @SerializedName, using constants from the companion object.
 */
package com.zenredor.external.onesignal

import com.google.gson.annotations.SerializedName

data class PushPayloadActionData(
    @SerializedName(ACTION_SERIALIZED_NAME) val action: String?,
    @SerializedName(THING_ID_SERIALIZED_NAME) val thingId: Long = 0L,
    @SerializedName(MEETING_ID_SERIALIZED_NAME) val meetingId: Long = 0L,
    @SerializedName(SESSION_ID_SERIALIZED_NAME) val sessionId: String?,
    @SerializedName(FROM_THING_ID_SERIALIZED_NAME) val fromThingId: Long = -1L,
    @SerializedName(TYPE_SERIALIZED_NAME) val type: String?,
    @SerializedName(CONNECTED_THING_ID_SERIALIZED_NAME) val connectedThingId: Long = -1L,
    @SerializedName(URL_NAME) val url: String?,
    @SerializedName(CONTAINER_ID) val containerId: Long?,
) {
    /**
     * The JSON key names exist only here, so renaming a Kotlin property leaves the wire format
     * unchanged, while editing a constant changes which JSON field is read.
     */
    companion object {
        private const val ACTION_SERIALIZED_NAME = "action"
        private const val THING_ID_SERIALIZED_NAME = "thing_id"
        private const val MEETING_ID_SERIALIZED_NAME = "meeting_id"
        private const val SESSION_ID_SERIALIZED_NAME = "session_id"
        private const val FROM_THING_ID_SERIALIZED_NAME = "from_thing_id"
        private const val TYPE_SERIALIZED_NAME = "type"
        private const val CONNECTED_THING_ID_SERIALIZED_NAME = "connected_thing_id"
        private const val URL_NAME = "url"
        private const val CONTAINER_ID = "container_id"
    }
}

package com.zenredor.external.onesignal

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each constant names the snake_case field in the push payload for its property. Id defaults
 * differ: thingId and meetingId default to 0, fromThingId and connectedThingId to -1; containerId
 * has no default.
 */
data class PushPayloadActionData(
    @JsonKey(ACTION_SERIALIZED_NAME) val action: String?,
    @JsonKey(THING_ID_SERIALIZED_NAME) val thingId: Long = 0L,
    @JsonKey(MEETING_ID_SERIALIZED_NAME) val meetingId: Long = 0L,
    @JsonKey(SESSION_ID_SERIALIZED_NAME) val sessionId: String?,
    @JsonKey(FROM_THING_ID_SERIALIZED_NAME) val fromThingId: Long = -1L,
    @JsonKey(TYPE_SERIALIZED_NAME) val type: String?,
    @JsonKey(CONNECTED_THING_ID_SERIALIZED_NAME) val connectedThingId: Long = -1L,
    @JsonKey(URL_NAME) val url: String?,
    @JsonKey(CONTAINER_ID) val containerId: Long?,
) {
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

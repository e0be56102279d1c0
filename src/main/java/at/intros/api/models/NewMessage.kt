/*
 * Holds a message payload whose camelCase JSON keys map one-to-one onto same-named properties
 * through Gson. All ten fields are nullable, so a key missing from the payload leaves null without
 * clashing with the declared Kotlin types.
 */
package at.intros.api.models

import com.google.gson.annotations.SerializedName

data class NewMessage(
        @SerializedName("content")
        val content: String?,

        @SerializedName("meetingId")
        val meetingId: Int?,

        @SerializedName("meetingProvider")
        val meetingProvider: String?,

        @SerializedName("id")
        val id: String?,

        @SerializedName("meetingAction")
        val meetingAction: String?,

        @SerializedName("meetingAttendeeId")
        val meetingAttendeeId: String?,

        @SerializedName("fromUser")
        val fromUser: String?,

        @SerializedName("meetingUrl")
        val meetingUrl: String?,

        @SerializedName("meetingVirtualId")
        val meetingVirtualId: String?,

        @SerializedName("toUser")
        val toUser: String?
)

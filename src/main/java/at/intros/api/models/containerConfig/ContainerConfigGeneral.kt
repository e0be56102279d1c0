package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field may be null, so readers must handle a config with none set.
 */
data class ContainerConfigGeneral(
        @c_2("contact_sharing_options") val contactSharingOptions: List<String>? = null,
        @c_2("crowd_connect") val crowdConnected: ContainerConfigCrowdConnectedCredentials? = null,
        @c_2("virtual_meeting_room_provider") val virtualMeetingRoomProvider: String? = null
) : Serializable

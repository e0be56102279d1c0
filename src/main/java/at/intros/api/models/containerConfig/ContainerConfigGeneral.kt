/*
 * Gson model for general container settings: allowed contact sharing options, crowd connect
 * credentials and the virtual meeting room provider name, each null when absent.
 */
package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContainerConfigGeneral(
        @SerializedName("contact_sharing_options") val contactSharingOptions: List<String>? = null,
        @SerializedName("crowd_connect") val crowdConnected: ContainerConfigCrowdConnectedCredentials? = null,
        @SerializedName("virtual_meeting_room_provider") val virtualMeetingRoomProvider: String? = null
) : Serializable

package at.intros.api.models

import at.intros.api.models.container.Extension
import com.google.gson.annotations.SerializedName

/**
 * An event (container) as the backend lists it; ContainerMapper turns it into the stored ContainerEntity.
 * Flags come as integers (1 = yes), dates as epoch seconds.
 */
data class Container(
    @SerializedName("id") val id: Long,
    @SerializedName("code") val code: String? = null,
    @SerializedName("allow_virtual_meeting_room") val allowVirtualMeetingRoom: Int? = null,
    @SerializedName("allow_virtual_meeting_start_before") val allowVirtualMeetingStartBefore: Int? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("date_end") val dateEnd: Long? = null,
    @SerializedName("date_format") val dateFormat: String? = null,
    @SerializedName("date_start") val dateStart: Long? = null,
    @SerializedName("default_access") val defaultAccess: Int? = null,
    @SerializedName("extensions") val extensions: List<Extension>? = null,
    @SerializedName("external_venue_id") val externalVenueId: String? = null,
    @SerializedName("format") val format: String? = null,
    @SerializedName("has_sessions") val hasSessions: Int? = null,
    @SerializedName("home_feed_enabled") val homeFeedEnabled: Int? = null,
    @SerializedName("home_feed_banner_url") val homeFeedBannerUrl: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
    @SerializedName("sponsor_logo") val sponsorLogo: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("time_format") val timeFormat: String? = null,
    @SerializedName("missing_access_dialog_title") val missingAccessDialogTitle: String? = null,
    @SerializedName("missing_access_dialog_text") val missingAccessDialogText: String? = null,
    @SerializedName("login_button_text") val loginButtonText: String? = null,
    @SerializedName("buy_ticket_button_text") val buyTicketButtonText: String? = null,
    @SerializedName("buy_ticket_url") val buyTicketUrl: String? = null,
)

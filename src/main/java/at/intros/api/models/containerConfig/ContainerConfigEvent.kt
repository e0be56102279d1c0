/*
 * Holds event feature flags that Gson reads as nullable integers, each null when its key is
 * missing; only the calendar subscription flag gets a boolean helper here.
 */
package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContainerConfigEvent(
        @SerializedName("allow_calendar_subscription") val allowCalendarSubscription: Int? = null,
        @SerializedName("allow_meeting_message_dashboard_visibility") val allowMeetingMessageDashboardVisibility: Int? = null,
        @SerializedName("show_hosted_buyer_config") val showHostedBuyerConfig: Int? = null,
        @SerializedName("show_roundtables_config") val showRoundtablesConfig: Int? = null,
        @SerializedName("show_webinars_config") val showWebinarsConfig: Int? = null,
        @SerializedName("show_content_library_config") val showContentLibraryConfig: Int? = null
) : Serializable {
    /**
     * Only the exact value 1 counts as allowed, so null, 0 or any other number such as 2 returns
     * false.
     */
    fun isCalendarSubscriptionAllowed(): Boolean {
        return allowCalendarSubscription == 1
    }
}

package at.intros.api.models.containerConfig

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

data class ContainerConfigEvent(
        @c_2("allow_calendar_subscription") val allowCalendarSubscription: Int? = null,
        @c_2("allow_meeting_message_dashboard_visibility") val allowMeetingMessageDashboardVisibility: Int? = null,
        @c_2("show_hosted_buyer_config") val showHostedBuyerConfig: Int? = null,
        @c_2("show_roundtables_config") val showRoundtablesConfig: Int? = null,
        @c_2("show_webinars_config") val showWebinarsConfig: Int? = null,
        @c_2("show_content_library_config") val showContentLibraryConfig: Int? = null
) : Serializable {
    /**
     * Only the exact value 1 counts as allowed; null, 0 or any other number, such as 2, gives
     * false.
     */
    fun isCalendarSubscriptionAllowed(): Boolean {
        return allowCalendarSubscription == 1
    }
}

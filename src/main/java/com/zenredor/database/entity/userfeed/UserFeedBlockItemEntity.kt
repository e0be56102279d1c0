package com.zenredor.database.entity.userfeed

import com.google.gson.annotations.SerializedName

/**
 * One item of the home feed, as the backend's feed call answers: the item (a thing, a session, a
 * meeting or a banner, see userfeed.BlockType) with the block it belongs to, and the block's
 * action (a userfeed.NavigationAction value with its parameters). Dates are epoch seconds.
 */
data class UserFeedBlockItemEntity(
    @SerializedName("id") val id: Long,
    @SerializedName("type") val type: String? = null,
    @SerializedName("block_id") val blockId: Long? = null,
    @SerializedName("block_title") val blockTitle: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("thing_id") val thingId: Long = 0,
    @SerializedName("from_user_id") val fromUserId: Long? = null,
    @SerializedName("to_user_id") val toUserId: Long? = null,
    @SerializedName("date_start") val dateStart: Long? = null,
    @SerializedName("date_end") val dateEnd: Long? = null,
    @SerializedName("action_type") val actionType: String? = null,
    @SerializedName("action_value") val actionValue: String? = null,
    @SerializedName("action_status") val actionStatus: String? = null,
    @SerializedName("action_url") val actionUrl: String? = null,
    @SerializedName("action_code") val actionCode: String? = null,
    @SerializedName("action_title") val actionTitle: String? = null,
    @SerializedName("event_id") val eventId: Int? = null,
    /** Kept on the device, not sent: the total that UsageRepository.adjustAll gives each item of a block. */
    val totalAttempts: Long = 0,
)

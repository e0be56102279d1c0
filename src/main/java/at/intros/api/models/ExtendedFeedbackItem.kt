package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One feedback option a user can pick when rating a meeting. */
data class ExtendedFeedbackItem(
    @SerializedName("id") val extendedFeedbackId: Int,
    @SerializedName("label") val label: String? = null,
)

package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One feedback option a user can pick when rating a meeting. */
data class ExtendedFeedbackItem(
    @SerializedName("id") val extendedFeedbackId: Int,
    @SerializedName("label") val label: String? = null,
    /** Offered only while active; for the rating it belongs to (0, 1 or 2). */
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("feedback_score") val feedbackScore: Int = 2,
)

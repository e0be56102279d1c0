package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** Where the user stands in an event's hosted-buyer programme, and whether they take part in it. */
data class HostedBuyerInfo(
    @SerializedName("phase") val phase: String? = null,
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("hosted_buyer") val hostedBuyer: Boolean? = null,
)

/*
 * Gson maps a QR scan reply: container id and scan id string.
 */
package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName

data class BodyResponseQRCodeScanId(
    @SerializedName("container_id")
    val containerId: Int,

    @SerializedName("scan_id")
    val scanId: String
)

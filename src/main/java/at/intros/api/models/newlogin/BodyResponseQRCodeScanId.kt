package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Neither field is nullable or defaulted; both are required to construct an instance.
 */
data class BodyResponseQRCodeScanId(
    @c_2("container_id")
    val containerId: Int,

    @c_2("scan_id")
    val scanId: String
)

package applicationdata

import com.google.gson.annotations.SerializedName

/** This app's profile at the backend: its application id and the key its analytics events carry. */
data class ProfileInfo(
    @SerializedName("id") val id: String? = null,
    @SerializedName("token") val token: String? = null,
)

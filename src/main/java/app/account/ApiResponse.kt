package app.account

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user, as the backend's "who am I" call (users/me) answers: the user's id, the
 * account it belongs to and the event (container) the user is in now.
 */
data class ApiResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("account_id") val accountId: Long? = null,
    @SerializedName("container_id") val containerId: Long? = null,
    /** Whether the account signs in with a password (deleting it then asks for the password). */
    @SerializedName("has_password") val hasPassword: Boolean? = null,
) {
    /** The user id as text, the form the schedule calls send it in. */
    val data: String? get() = userId?.toString()
}

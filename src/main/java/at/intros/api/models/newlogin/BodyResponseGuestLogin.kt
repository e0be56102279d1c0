/*
 * Gson maps the guest-login reply: user token, first-login flag and a nested chat token object.
 */
package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName

data class BodyResponseGuestLogin(
    @SerializedName("user_token")
    val accessToken: String? = null,

    @SerializedName("first_login")
    val isFirstLogin: Boolean = false,

    @SerializedName("chat_token")
    val chatToken: ChatToken?
)

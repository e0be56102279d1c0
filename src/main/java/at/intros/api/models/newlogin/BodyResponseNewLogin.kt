/*
 * Gson maps the login reply: user token, first-login flag and an optional nested chat token.
 */
package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName

data class BodyResponseNewLogin(
    @SerializedName("user_token")
    val accessToken: String? = null,

    @SerializedName("first_login")
    val isFirstLogin: Boolean = false,

    @SerializedName("chat_token")
    val chatToken: ChatToken? = null
)

package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the other fields, chatToken has no default, so callers must pass it, even as null.
 */
data class BodyResponseGuestLogin(
    @c_2("user_token")
    val accessToken: String? = null,

    @c_2("first_login")
    val isFirstLogin: Boolean = false,

    @c_2("chat_token")
    val chatToken: ChatToken?
)

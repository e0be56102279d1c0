package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default, so an instance can be built without any arguments.
 */
data class BodyResponseNewLogin(
    @c_2("user_token")
    val accessToken: String? = null,

    @c_2("first_login")
    val isFirstLogin: Boolean = false,

    @c_2("chat_token")
    val chatToken: ChatToken? = null
)

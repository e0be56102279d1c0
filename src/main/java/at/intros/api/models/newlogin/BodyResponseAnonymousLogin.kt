package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so an instance can be built with no arguments; the list starts empty.
 */
data class BodyResponseAnonymousLogin(
    @c_2("user_token")
    val accessToken: String? = null,

    @c_2("first_login")
    val isFirstLogin: Boolean = false,

    @c_2("id")
    val id: Int? = null,

    @c_2("allowed_containers")
    val allowedContainers: List<Int> = ArrayList()
)

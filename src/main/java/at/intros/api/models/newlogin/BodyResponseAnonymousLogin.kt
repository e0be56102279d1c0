/*
 * Gson maps the anonymous-login JSON reply here: user token, first-login flag, numeric id and the
 * allowed container ids.
 */
package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName

data class BodyResponseAnonymousLogin(
    @SerializedName("user_token")
    val accessToken: String? = null,

    @SerializedName("first_login")
    val isFirstLogin: Boolean = false,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("allowed_containers")
    val allowedContainers: List<Int> = ArrayList()
)

package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both values default to null; check each before using it.
 */
data class ChatToken(
    @c_2("IdentityId")
    val identityId: String? = null,

    @c_2("Token")
    val token: String? = null
)

/*
 * Chat credentials nested in login replies: identity id and token, both nullable.
 */
package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName

data class ChatToken(
    @SerializedName("IdentityId")
    val identityId: String? = null,

    @SerializedName("Token")
    val token: String? = null
)

/*
 * Gson maps the password-check reply: reason text plus numeric acceptance code.
 */
package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName

data class BodyResponseCreatePassword(
    @SerializedName("reason")
    val errorMessage: String,

    @SerializedName("password_acceptable")
    val passwordAcceptable: Int?
) {
    /**
     * True only for code 1; null or other values give false.
     */
    fun isPasswordValid(): Boolean {
        return passwordAcceptable == 1
    }
}

package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

data class BodyResponseCreatePassword(
    @c_2("reason")
    val errorMessage: String,

    @c_2("password_acceptable")
    val passwordAcceptable: Int?
) {
    /**
     * Only exactly 1 counts as acceptable; null, 0 or any other number means not.
     */
    fun isPasswordValid(): Boolean {
        return passwordAcceptable == 1
    }
}

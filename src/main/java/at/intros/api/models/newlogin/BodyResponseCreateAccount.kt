package at.intros.api.models.newlogin

import com.google.gson.annotations.SerializedName as c_2

/**
 * None of the three flags has a default or accepts null, so all must be given.
 */
data class BodyResponseCreateAccount(
    @c_2("email")
    val email: Boolean,

    @c_2("password")
    val password: Boolean,

    @c_2("activation")
    val activation: Boolean
)

/*
 * Carries the profile fields sent as one JSON body, each property written under its snake_case
 * Gson name. All properties start null and are set one by one before sending.
 */
package at.intros.api.models.postmodels

import com.google.gson.annotations.SerializedName

/** The user's profile fields as the profile screen saves them (users/me). */
class PostMe {
    @SerializedName("first_name") var firstName: String? = null
    @SerializedName("last_name") var lastName: String? = null
    @SerializedName("headline") var headline: String? = null
    @SerializedName("job_title") var jobTitle: String? = null
    @SerializedName("company_name") var companyName: String? = null
    @SerializedName("location") var location: String? = null
    @SerializedName("summary") var summary: String? = null
}

/*
 * Models the signed-in user as Gson reads it from JSON. Every field is nullable with a null
 * default, so an absent key just stays null. badgeCount has no SerializedName, so Gson fills it
 * only from a key spelled exactly badgeCount. The getters data and eventId are worked out from
 * userId and containerId on each read rather than stored.
 */
package app.feed

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user, as the backend's "who am I" call (users/me) answers: the user's id, the
 * account it belongs to, the event (container) the user is in now and the profile fields. The
 * screens show parts of it: the tabs the meetings awaiting the user's answer ([badgeCount]), the
 * "more" tab the event's name, contact sharing the name and contact details kept for the event.
 */
data class CurrentUser(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("account_id") val accountId: Long? = null,
    @SerializedName("container_id") val containerId: Long? = null,
    /** Whether the account signs in with a password (deleting it then asks for the password). */
    @SerializedName("has_password") val hasPassword: Boolean? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("contact_info") val contactInfo: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("job_title") val jobTitle: String? = null,
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("event_profile_tag") val eventProfileTag: String? = null,
    /** The summary in parts (HTML), where the backend keeps it so. */
    @SerializedName("summary_entries") val summaryEntries: List<String>? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
    val badgeCount: Int? = null,
) {
    /** The user id as text, the form the schedule calls send it in. */
    val data: String? get() = userId?.toString()

    /** The event the user is in (the tabs' name for [containerId]). */
    val eventId: Long? get() = containerId

    /**
     * Returns name as it is, which may be null.
     */
    fun infoText() = name

    /**
     * Returns contactInfo as it is, which may be null.
     */
    fun contactText() = contactInfo
}

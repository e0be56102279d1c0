/*
 * Gson fills the person from the things/{id} answer, and UserAccessors adds getter-style functions
 * over the same properties. linkRtms and hasExtraInfo smooth over absent lists and blank
 * addresses. Unlike the schedule models, User is parceled by Java serialization: writeToParcel
 * puts the whole object in as one Serializable, and createFromParcel reads it back and casts it.
 */
package at.intros.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A person (thing) of the event, as things/{id} answers. */
data class User(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
    @SerializedName("relationships") val relationships: List<Relationship>? = null,
    // Swipe cards: the person's groups, whether they answered the signed-in user "yes" (1) and contact values.
    @SerializedName("groups") val groups: List<Group>? = null,
    @SerializedName("did_answer_yes") val didAnswerYes: Int? = null,
    // The person screen's actions: whether the person is a user (not an exhibitor) and can be answered.
    @SerializedName("is_user") val isUser: Boolean? = null,
    @SerializedName("can_swipe") val isCanSwipe: Boolean? = null,
    @SerializedName("rtms") val nonLinkRtms: List<Rtm>? = null,
    // The person screen: summary, the sessions they speak at, links and further addresses.
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("speaker_sessions") val speakerSessions: SpeakerSessions? = null,
    @SerializedName("link_rtms") private val linkRtmList: List<LinkRtm>? = null,
    @SerializedName("extra_info") val extraInfo: ExtraInfo? = null,
) : java.io.Serializable, Parcelable {
    /**
     * Never null: an absent link_rtms list reads as empty, and the raw list stays private.
     */
    val linkRtms: List<LinkRtm> get() = linkRtmList.orEmpty()

    /**
     * True when at least one of the four addresses is present and not blank; a null extraInfo, or
     * addresses that are only whitespace, give false.
     */
    fun hasExtraInfo() = listOfNotNull(extraInfo?.website, extraInfo?.linkedin, extraInfo?.socialLink, extraInfo?.contact).any { it.isNotBlank() }

    // Handed to screens in their arguments (the meeting request's "user") as its serialized form.
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<User> {
        /**
         * Reads back the object that writeToParcel stored, so the cast holds only while the two
         * stay paired.
         */
        override fun createFromParcel(source: Parcel): User = source.readSerializable() as User

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}

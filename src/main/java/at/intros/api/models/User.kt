package at.intros.api.models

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
    @SerializedName("rtms") val nonLinkRtms: List<Rtm>? = null,
) : java.io.Serializable

/*
 * Models a lead note and the members it tags, using the backend's JSON names. Properties without
 * SerializedName are matched by their own names. Every NoteData and TaggedUsers property has a
 * default, so both can be built empty, while TaggedUser always needs an id.
 */
package at.intros.api.models.teams

import com.google.gson.annotations.SerializedName

/**
 * A note on a lead as the backend sends it: [content] holds mentions as "@[name:teamId:userId]",
 * [tagged] the members they name; [dateCreated] in seconds.
 */
data class NoteData(
    val id: Long = 0,
    val content: String? = null,
    @SerializedName("date_created") val dateCreated: Long? = null,
    @SerializedName("created_by_event_thing_id") val createdByEventThingId: Long? = null,
    @SerializedName("created_by_user_name") val createdByUserName: String? = null,
    @SerializedName("created_by_user_picture_url") val createdByUserPictureUrl: String? = null,
    val tagged: TaggedUsers? = null,
)

/** The members a note mentions. */
data class TaggedUsers(val user: List<TaggedUser>? = null)

data class TaggedUser(val id: Int, val name: String? = null)

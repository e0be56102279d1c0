package at.intros.api.models

import com.google.gson.annotations.SerializedName

/** One kind of link a thing has to others, with its relations. */
data class Relationship(
    @SerializedName("relations") val relations: List<Relation>? = null,
)

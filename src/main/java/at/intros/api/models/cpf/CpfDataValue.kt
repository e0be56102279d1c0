package at.intros.api.models.cpf

import com.google.gson.annotations.SerializedName

/** One option of a metadata field; a value the user typed in has id -1 and isFreeform 1. */
data class CpfDataValue(
    @SerializedName("id") val id: Int,
    @SerializedName("is_freeform") val isFreeform: Int,
    @SerializedName("value") val value: String?,
)

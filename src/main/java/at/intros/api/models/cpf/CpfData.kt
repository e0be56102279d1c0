package at.intros.api.models.cpf

import com.google.gson.annotations.SerializedName

/**
 * A profile metadata field of the event (e.g. "Interests"): its names by locale, whether the user
 * types values (freeform), picks several, may add own values, and how many values it takes.
 */
data class CpfData(
    @SerializedName("metadata_id") val metadataId: Int,
    @SerializedName("names") val localeToNamesMap: Map<String?, String?>? = null,
    @SerializedName("is_freeform") val isFreeform: Int = 0,
    @SerializedName("can_pick_multiple") val canPickMultiple: Int = 0,
    @SerializedName("can_allow_freeform") val canAllowFreeform: Int = 0,
    @SerializedName("min_values") val minCpfValues: Int? = null,
    @SerializedName("max_values") val maxCpfValues: Int? = null,
    @SerializedName("editable") val editable: Int = 0,
) {
    /** Whether the user may set this field (only such fields are shown). */
    fun canEdit() = editable == 1
}

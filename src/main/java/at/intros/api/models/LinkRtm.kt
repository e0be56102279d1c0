/*
 * Gson-mapped, Serializable link record with title, description, URL and type.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class LinkRtm(
    var title: String?,
    var description: String?,
    @SerializedName("value_type")
    val valueType: String?,
    var url: String?,
): Serializable {

    companion object {
        const val LINK_TYPE = "link"
    }

    /**
     * False when value_type is null or differs in case from "link".
     */
    fun isLinkType() = valueType == LINK_TYPE
}

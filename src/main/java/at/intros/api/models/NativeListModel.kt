/*
 * Models list entries as a sealed hierarchy of three cases (a titled header, a user row read by
 * Gson, and a singleton add entry), so a `when` over NativeListModel can cover every case. User
 * rows accept alternate JSON keys for several fields and keep an extra key-to-value map set
 * through setFieldValuesMap. They also answer lookups on their groups and promotion entries. User
 * rows compare by reference but hash by field values.
 */
package at.intros.api.models

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

sealed class NativeListModel {
    data class NativeListHeader(val title: String) : NativeListModel()

    data class NativeListUser(

            @Expose
            @SerializedName("id")
            var id: Long = 0L,

            @Expose
            @SerializedName(value = "image", alternate = ["picture_url"])
            var pictureUrl: String? = null,


            @Expose
            @SerializedName(value = "title", alternate = ["name"])
            var name: String? = null,

            @Expose
            @SerializedName(value = "subtitle", alternate = ["headline"])
            var headline: String? = null,

            @Expose
            @SerializedName("summary")
            var summary: String? = null,


            @Expose
            @SerializedName("default_meeting_location")
            var defaultMeetingLocation: String = "",

            @Expose
            @SerializedName("promotion_locations")
            var promotionLocation: List<Map<String, String>>? = null,

            @Expose
            @SerializedName("groups")
            var groups: List<ThingGroup>? = null,

            @Expose
            @SerializedName("location")
            var location: String? = null,

            @Expose
            @SerializedName("job_industry")
            var jobIndustry: String? = null,

            @Expose
            @SerializedName("company_name")
            var companyName: String? = null,

            @Expose
            @SerializedName("job_title")
            var jobTitle: String? = null,

            var isFeaturedThing: Boolean = false
    ) : NativeListModel(), Serializable {

        private var fieldValuesMap: Map<String, String> = HashMap()

        fun setFieldValuesMap(fieldValuesMap: Map<String, String>) {
            this.fieldValuesMap = fieldValuesMap
        }

        /**
         * Returns an empty string both for a missing key and before setFieldValuesMap is called,
         * because the map starts empty.
         */
        fun getFieldValue(fieldKey: String): String {
            return fieldValuesMap[fieldKey] ?: ""
        }


        /**
         * Returns the second component of the first group whose first component equals l. A null
         * or empty groups list, or no match, gives null.
         */
        fun getGroupValue(l: Long): String? {
            if (!groups.isNullOrEmpty()) {
                for ((id, value) in groups!!) {
                    if (id == l)
                        return value
                }
            }

            return null
        }

        /**
         * True when at least one promotion map has a KEY_LABEL key, whatever its value:
         * [{"x":"1"},{"label":""}] gives true, while a null or empty list gives false.
         */
        fun isPromoted(): Boolean {
            if ((this.promotionLocation?.map { it.keys }?.firstOrNull { keys ->
                        keys.contains(
                                KEY_LABEL
                        )
                    }) != null)
                return true
            return false
        }

        // Reference equality only; hashCode still covers the field values
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        /**
         * Chains every constructor field except isFeaturedThing, plus fieldValuesMap, with the
         * usual 31 multiplier and 0 for nulls. Because the fields are vars, the hash changes
         * whenever one of them is reassigned.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (pictureUrl?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (headline?.hashCode() ?: 0)
            result = 31 * result + (summary?.hashCode() ?: 0)
            result = 31 * result + defaultMeetingLocation.hashCode()
            result = 31 * result + (promotionLocation?.hashCode() ?: 0)
            result = 31 * result + (groups?.hashCode() ?: 0)
            result = 31 * result + (location?.hashCode() ?: 0)
            result = 31 * result + (jobIndustry?.hashCode() ?: 0)
            result = 31 * result + (companyName?.hashCode() ?: 0)
            result = 31 * result + (jobTitle?.hashCode() ?: 0)
            result = 31 * result + fieldValuesMap.hashCode()
            return result
        }


    }

    object NativeListAdd : NativeListModel()

    companion object {
        const val KEY_LABEL = "label"
    }
}

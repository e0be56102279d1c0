package com.zenredor.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Column forms of the entities' structured fields: maps are kept as JSON.
 */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromMap(map: Map<String, String>?): String? = map?.let(gson::toJson)

    @TypeConverter
    fun toMap(json: String?): Map<String, String>? =
        json?.let { gson.fromJson(it, object : TypeToken<Map<String, String>>() {}.type) }
}

/*
 * Each pair of converters must read back exactly what the other writes. A null value passes
 * through both directions as null, and JSON that does not fit the target type makes Gson throw.
 */
package com.zenredor.database

import androidx.room.TypeConverter
import app.container.ContainerTheme
import app.container.ExtensionEntity
import app.container.PermissionState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Column forms of the entities' structured fields: maps, an event's extensions, permissions and
 * theme are kept as JSON.
 */
class Converters {
    /**
     * One Gson instance serves every converter in this class.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromMap(map: Map<String, String>?): String? = map?.let(gson::toJson)

    /**
     * The TypeToken keeps the generic element types, which a plain class literal would lose.
     */
    @TypeConverter
    fun toMap(json: String?): Map<String, String>? =
        json?.let { gson.fromJson(it, object : TypeToken<Map<String, String>>() {}.type) }

    @TypeConverter
    fun fromExtensions(list: List<ExtensionEntity>?): String? = list?.let(gson::toJson)

    @TypeConverter
    fun toExtensions(json: String?): List<ExtensionEntity>? =
        json?.let { gson.fromJson(it, object : TypeToken<List<ExtensionEntity>>() {}.type) }

    @TypeConverter
    fun fromPermissions(state: PermissionState?): String? = state?.let(gson::toJson)

    /**
     * Non-generic types can be read with their class alone.
     */
    @TypeConverter
    fun toPermissions(json: String?): PermissionState? = json?.let { gson.fromJson(it, PermissionState::class.java) }

    @TypeConverter
    fun fromTheme(theme: ContainerTheme?): String? = theme?.let(gson::toJson)

    @TypeConverter
    fun toTheme(json: String?): ContainerTheme? = json?.let { gson.fromJson(it, ContainerTheme::class.java) }
}

/*
 * Backend stand-in (see BackendStandIn.kt): seed.json names the stand-in's own pages (the floor plan,
 * documents, ad images and links, help and privacy pages) at SEED_BASE, the address `main` listens on
 * by default. On load they are pointed at the address this stand-in listens on, so they work on any port.
 */
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

internal const val SEED_BASE = "http://localhost:8080/"

/** Points every address in the seed that starts with SEED_BASE at this stand-in. */
internal fun BackendStandIn.rebaseSeed() {
    val base = "http://localhost:$port/"
    fun rebased(element: JsonElement): JsonElement = when {
        element.isJsonObject -> element.apply { asJsonObject.entrySet().forEach { it.setValue(rebased(it.value)) } }
        element.isJsonArray -> element.apply { asJsonArray.let { array -> for (i in 0 until array.size()) array.set(i, rebased(array[i])) } }
        element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.startsWith(SEED_BASE) ->
            JsonPrimitive(base + element.asString.removePrefix(SEED_BASE))
        else -> element
    }
    rebased(data)
}

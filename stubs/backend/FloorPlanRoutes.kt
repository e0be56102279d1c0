/*
 * Backend stand-in, floor plans: the plan page that the floor-plan SDK stand-in (com.expofp.fplan.FplanView
 * in stubs/src) loads, i.e. an event's halls and booths with their exhibitors and links, from seed.json's
 * "floor_plans".
 */
package backend

import com.google.gson.JsonObject

/** The floor plan of event [containerId]; null when the event has none. */
internal fun floorPlan(data: JsonObject, containerId: Long): JsonObject? =
    data.getAsJsonArray("floor_plans")?.map { it.asJsonObject }?.firstOrNull { it.get("container_id").asLong == containerId }

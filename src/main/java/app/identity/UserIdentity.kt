/*
 * Holds a user's OneSignal id and external id and writes both into one JSON object.
 */
package app.identity

import org.json.JSONException
import org.json.JSONObject

class UserIdentity(
	val onesignalId: String,
	val externalId: String) {
	
	@Throws(JSONException::class)
	fun toJSONObject(): JSONObject {
		return JSONObject().put("onesignalId", onesignalId).put("externalId", externalId)
	}
	
}

/*
 * Wraps the active user identity and writes it to JSON under a "current" key.
 */
package app.identity

import org.json.JSONException
import org.json.JSONObject

class CurrentIdentity(
	val current: UserIdentity) {
	
	@Throws(JSONException::class)
	fun toJSONObject(): JSONObject {
		return JSONObject().put("current", current.toJSONObject())
	}
	
}

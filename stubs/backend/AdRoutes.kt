/*
 * Backend stand-in (see BackendStandIn.kt), ad images: each image that seed.json's "ads" name under
 * /ads/ is served as a plain placeholder, a PNG banner filled with one solid colour of its own (worked
 * out from the ad's id), so that a banner shows.
 */
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Answers GET /ads/<name> with the placeholder of the ad whose image that is, else 404. */
internal fun serveAd(data: JsonObject, exchange: HttpExchange) {
    val path = exchange.requestURI.rawPath
    val ad = data.getAsJsonArray("ads")?.map { it.asJsonObject }?.firstOrNull { it.get("url")?.asString?.endsWith(path) == true }
    // Each ad's image bytes are drawn here from its id alone; whatever file the URL names, the
    // reply is this generated solid PNG.
    val bytes = ad?.let { adImage(adColour(it.get("id").asInt)) }
    exchange.responseHeaders.add("Content-Type", if (bytes != null) "image/png" else "text/plain")
    val body = bytes ?: "No such ad".toByteArray()
    exchange.sendResponseHeaders(if (bytes != null) 200 else 404, body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}

/** The colour of ad [id]: hues spread around the wheel, dark enough for the banner's white close button. */
internal fun adColour(id: Int): Color = Color.getHSBColor((id * 0.381966f) % 1f, 0.65f, 0.7f)

/** A 640 x 160 banner of one solid colour, as PNG. */
private fun adImage(colour: Color): ByteArray {
    val image = BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = colour; fillRect(0, 0, image.width, image.height); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

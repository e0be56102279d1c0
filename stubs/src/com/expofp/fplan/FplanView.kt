/*
 * Floor-plan SDK stand-in (stands in for the floor-plan SDK's FplanView, a map renderer that is not
 * served and is not rebuilt here). It loads the plan page at the given address (JSON: the hall's
 * booths, each with its exhibitor or link, as the backend stand-in serves under floorplans/<event>),
 * shows one row per booth, and hands the app the SDK's callbacks: the plan is ready, a booth with an
 * exhibitor was tapped, a link was tapped, the plan could not be loaded. The settings, listener and
 * value types lie beside it (FplanSettings.kt, Listeners.kt, Values.kt, Position.kt).
 */
package com.expofp.fplan

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

class FplanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var loading: Thread? = null

    init {
        orientation = VERTICAL
    }

    /** Loads and shows the plan at [url]; [settings] receives the callbacks. */
    fun load(url: String, settings: FplanSettings) {
        clear()
        loading = Thread {
            val result = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5_000
                val code = connection.responseCode
                if (code != HttpURLConnection.HTTP_OK) error("$code")
                JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
            }
            val self = Thread.currentThread()
            main.post {
                if (loading !== self) return@post
                result.onSuccess { show(it, settings) }
                    .onFailure { settings.eventsListener?.onError(-1, "The floor plan could not be loaded: ${it.message}") }
            }
        }.apply { isDaemon = true; start() }
    }

    private fun show(plan: JsonObject, settings: FplanSettings) {
        addView(row(plan.get("name")?.asString ?: "", bold = true))
        plan.getAsJsonArray("booths")?.forEachIndexed { index, element ->
            val booth = element.asJsonObject
            val name = booth.get("name")?.asString
            val label = booth.get("label")?.asString
            addView(row(listOfNotNull(name, label).joinToString("  ")).apply {
                setOnClickListener {
                    val link = booth.getAsJsonObject("link")
                    if (link != null) {
                        settings.linkListener?.onLinkClick(link.get("title")?.asString, link.get("url")?.asString)
                    } else {
                        settings.eventsListener?.onBoothClick(booth.get("exhibitor_id")?.asString, index, label)
                    }
                }
            })
        }
        settings.eventsListener?.onReady()
    }

    private fun row(text: String, bold: Boolean = false) = TextView(context).apply {
        this.text = text
        setTextColor(Color.BLACK)
        textSize = if (bold) 18f else 16f
        if (bold) setTypeface(typeface, android.graphics.Typeface.BOLD)
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /** Clears the shown plan (and drops a load still running). */
    fun clear() {
        loading = null
        removeAllViews()
    }

    /** Releases the view: a load still running is dropped. */
    fun release() {
        loading = null
    }
}

/*
 * ApplicationConfig only wraps the optional ApplicationStyle, and both implement Serializable.
 */
package at.intros.api.models.container

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The app-wide part of an event's configuration. */
data class ApplicationConfig(
    @SerializedName("style") val style: ApplicationStyle? = null,
) : Serializable

/**
 * The flag is null when the backend omits it.
 */
data class ApplicationStyle(
    @SerializedName("showPoweredByGrip") val showPoweredByGrip: Boolean? = null,
) : Serializable

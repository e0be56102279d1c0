/*
 * Reads the system property on each call, so a later override takes effect.
 */
package api

/**
 * The backend's base URL, a setting: the system property "backend.url", else the backend
 * stand-in's default address on this machine (stubs/backend).
 */
object BackendUrl {
    const val PROPERTY = "backend.url"

    fun get(): String = System.getProperty(PROPERTY) ?: "http://localhost:8080/1/"
}

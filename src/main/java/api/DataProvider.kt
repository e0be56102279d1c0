package api

/**
 * What every backend request needs to know besides its own arguments.
 */
interface DataProvider {
    /** Base URL ending in "/", e.g. "http://localhost:8080/1/". */
    val baseUrl: String

    /** Language code sent as Accept-Language. */
    val language: String

    /** The signed-in user's access token, sent as a bearer token; null before sign-in. */
    val token: String?
}

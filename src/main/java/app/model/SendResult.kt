/*
 * Lists these outcomes as an enum, so a when over them can be exhaustive.
 */
package app.model

/** How sending a chat message ended: sent, refused by the server, or not delivered. */
enum class SendResult {
    SUCCESS,
    ERROR,
    ERROR_NETWORK,
}

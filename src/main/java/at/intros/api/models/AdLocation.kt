/*
 * The places a banner ad can appear, used when asking for a banner.
 */
package at.intros.api.models

/** Where in the app a banner ad is shown. */
enum class AdLocation {
    LISTS,
    MORE_TAB,
    EVENT_AGENDA,
}

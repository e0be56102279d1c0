/*
 * Three plain constants that carry no data of their own.
 */
package app.pager

/** Which pages the tabs screen shows: home feed, swipe cards, or placeholders for hosted buyers. */
enum class PageType {
    HOME_FEED,
    REGULAR,
    HOSTED_BUYER,
}

/*
 * Maps a feed item's type text to a block kind by matching enum names while ignoring case, so
 * "carousel_banner" gives CAROUSEL_BANNER. Anything unmatched gives THING.
 */
package userfeed

import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity

/** What a home feed item shows, from its type ("thing", "session", "meeting", "carousel_banner"). */
enum class BlockType {
    THING, SESSION, MEETING, CAROUSEL_BANNER;

    companion object {
        /** An item of an unknown type is shown as a thing (people are the feed's main content). */
        fun from(item: UserFeedBlockItemEntity): BlockType =
            entries.firstOrNull { it.name.equals(item.type, ignoreCase = true) } ?: THING
    }
}

/*
 * Room row of one event, keyed by id. Constructor vals come from the mapped backend data, while
 * the var fields can be set after construction, which lets the repository fill them in on an
 * existing object. Only the constructor fields take part in equals and copy. The format string
 * drives several checks: "in_person" makes isEnabled and isActive true; any other non-null value,
 * such as "hybrid", makes isConfirmed true; "virtual" also sets isBookmarked. A null format makes
 * all of them false.
 */
package app.container

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An event (container) the user can enter, as stored in the database ("containers"). The first
 * part comes from the backend's container list (ContainerMapper); sortOrder, permissions, theme and
 * the hosted-buyer state are filled in by ContainerRepositoryImpl. Dates are epoch seconds.
 */
@Entity(tableName = "containers")
data class ContainerEntity(
    @PrimaryKey val id: Long,
    val allowVirtualMeetingRoom: Boolean = false,
    val allowVirtualMeetingStartBefore: Int? = null,
    val color: String? = null,
    val dateEnd: Long? = null,
    val dateFormat: String? = null,
    val dateStart: Long? = null,
    val code: String? = null,
    val defaultAccess: Int? = null,
    val extensions: List<ExtensionEntity>? = null,
    val externalVenueId: String? = null,
    val format: String? = null,
    val hasSessions: Boolean = false,
    val homeFeedBannerUrl: String? = null,
    val name: String? = null,
    val displayName: String? = null,
    val pictureUrl: String? = null,
    val sponsorLogo: String? = null,
    val thumbnailUrl: String? = null,
    val timeFormat: String? = null,
    val missingAccessDialogTitle: String? = null,
    val missingAccessDialogText: String? = null,
    val loginButtonText: String? = null,
    val buyTicketButtonText: String? = null,
    val buyTicketUrl: String? = null,
    val isHostedBuyer: Boolean? = null,
    var sortOrder: Int? = null,
    var permissions: PermissionState? = null,
    var theme: ContainerTheme? = null,
    var hostedBuyerPhase: String? = null,
    var hostedBuyerMode: String? = null,
    var hostedBuyerFlag: Boolean? = null,
    /** The event's first tab is the home feed (else the swipe cards). */
    val homeFeedEnabled: Boolean? = null,
) {
    /** The "more" tab's community row (the event's display name and thumbnail) and logo. */
    val communityName: String? get() = displayName
    /**
     * Each alias below rereads its field on every access, so it follows later changes to the var
     * fields.
     */
    val eventName: String? get() = name
    /**
     * Null until the repository sets permissions.
     */
    val permissionState: PermissionState? get() = permissions
    /**
     * The same thumbnail that the tabs screen's iconUrl reads.
     */
    val communityImageUrl: String? get() = thumbnailUrl
    /**
     * pictureUrl can be null; AppConfig.defaultLogoUrl supplies a logo to use then.
     */
    val logoUrl: String? get() = pictureUrl

    /** The event takes place in person (format "in_person"): its meetings' times are shown in its own time zone. */
    fun isEnabled(): Boolean = format == "in_person"

    /** The search's session times show in the event's own time zone (as [isEnabled]). */
    fun isActive(): Boolean = isEnabled()

    /** The meeting list's event kind: its format (in_person, hybrid, virtual). */
    val type: String? get() = format

    /** An event of hosted buyers, whose meetings are arranged for them. */
    val isOwn: Boolean? get() = isHostedBuyer

    /** The meeting request screens: whether the event's times show in the visitor's own zone (events not only in person). */
    fun isConfirmed(): Boolean = format != null && format != "in_person"

    /** The programme's sessions are only bookmarked, not booked (a virtual event has no places): its rows say "Save". */
    val isBookmarked: Boolean get() = format == "virtual"
}

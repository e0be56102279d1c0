/*
 * Turns API container and extension models into their stored entity forms. toContainer copies each
 * container field into a local and then builds the ContainerEntity. Along the way it turns integer
 * flags into booleans, fills a missing display name from the name and converts nested extensions
 * through toExtension. toContainers applies toContainer to a whole list in order. toExtension
 * copies one extension the same way, renaming name to title and turning the scan system string and
 * the password flag into booleans.
 */
package app.mapper

import app.container.ContainerEntity
import app.container.ExtensionEntity
import at.intros.api.models.Container
import at.intros.api.models.container.Extension

/**
 * The first seven arguments are positional, so their order must match the ContainerEntity constructor.
 */
fun Container.toContainer(): ContainerEntity {
    val id = this.id
    // Only the exact value 1 counts as true, and any other value gives false; hasSessions and
    // homeFeedEnabled follow the same rule.
    val allowVirtualMeetingRoom = this.allowVirtualMeetingRoom == 1
    val allowVirtualMeetingStartBefore = this.allowVirtualMeetingStartBefore
    val color = this.color
    val dateEnd = this.dateEnd
    val dateFormat = this.dateFormat
    val dateStart = this.dateStart
    val defaultAccess = this.defaultAccess
    // A missing extension list stays null rather than becoming empty, and each present extension
    // is converted by toExtension in the same order.
    val extensions = this.extensions?.map { it.toExtension() }
    val externalVenueId = this.externalVenueId
    val format = this.format
    val hasSessions = this.hasSessions == 1
    val homeFeedBannerUrl = this.homeFeedBannerUrl
    val name = this.name
    // Falls back to name only when displayName is null, so a displayName that is present but blank
    // is kept as it is.
    val displayName = this.displayName ?: this.name
    val pictureUrl = this.pictureUrl
    val sponsorLogo = this.sponsorLogo
    val thumbnailUrl = this.thumbnailUrl
    val timeFormat = this.timeFormat
    val missingAccessDialogTitle = this.missingAccessDialogTitle
    val missingAccessDialogText = this.missingAccessDialogText
    val loginButtonText = this.loginButtonText
    val buyTicketButtonText = this.buyTicketButtonText
    val buyTicketUrl = this.buyTicketUrl



    // The event code is passed by name; the trailing parameters (the entity's own state) keep their defaults
    return ContainerEntity(id, allowVirtualMeetingRoom, allowVirtualMeetingStartBefore, color, dateEnd,
        dateFormat, dateStart, defaultAccess = defaultAccess, extensions = extensions,
        externalVenueId = externalVenueId, format = format, hasSessions = hasSessions,
        homeFeedBannerUrl = homeFeedBannerUrl, name = name, displayName = displayName, pictureUrl = pictureUrl,
        sponsorLogo = sponsorLogo, thumbnailUrl = thumbnailUrl, timeFormat = timeFormat,
        missingAccessDialogTitle = missingAccessDialogTitle, missingAccessDialogText = missingAccessDialogText,
        code = this.code,
        homeFeedEnabled = this.homeFeedEnabled == 1,
        loginButtonText = loginButtonText, buyTicketButtonText = buyTicketButtonText, buyTicketUrl = buyTicketUrl)

}

fun List<Container>.toContainers(


): List<ContainerEntity> {
    return map { it.toContainer() }
}


fun Extension.toExtension(): ExtensionEntity{
    // title takes the API name field. scanSystem is true only for the exact string system.
    // passwordRequired turns both null and false into false.
    return ExtensionEntity(
        id = this.id,
        category = this.category,
        hash = this.hash,
        icon = this.icon,
        iconUrl = this.iconUrl,
        isMobileEnabled = this.isMobileEnabled,
        isPublic = this.isPublic,
        isWebEnabled = this.isWebEnabled,
        layout = this.layout,
        title = this.name,
        nameTranslations = this.nameTranslations,
        permissibleTypeIds = this.permissibleTypeIds,
        publicUrl = this.publicUrl,
        scanFormats = this.scanFormats,
        scanSystem = this.scanSystem == "system",
        sortOrder = this.sortOrder,
        sortPriority = this.sortPriority,
        subcategory = this.subcategory,
        type = this.type,
        url = this.url,
        key = this.key,
        itemId = this.itemId,
        target = this.target,
        passwordRequired = this.passwordRequired == true,
    )
}

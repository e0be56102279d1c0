/*
 * Converts API notifications into NotificationEntity objects field by field, either one at a time
 * or as an ordered list.
 */
package app.mapper

import app.notification.NotificationEntity
import at.intros.api.models.Notification

fun Notification.toNotification(


): NotificationEntity {
    // The leading positional argument is always 0L and is not taken from the notification; all
    // other fields are passed by name.
    return NotificationEntity(
        0L,
        action = this.action,
        actionParameters = this.actionParameters,
        actionFlag = this.actionFlag,
        applicationId = this.applicationId,
        message = this.message,
        broadcastId = this.broadcastId,
        url = this.url,
        dateCreated = this.dateCreated,
        thingId = this.thingId,
        reason = this.reason,
        containerId = this.containerId,
        readFlag = this.readFlag,
        pushed = this.pushed,
        uuid = this.uuid,
        pictureUrl = this.pictureUrl
    )
}

fun List<Notification>.toNotifications(


): List<NotificationEntity> {
    return map { it.toNotification() }
}

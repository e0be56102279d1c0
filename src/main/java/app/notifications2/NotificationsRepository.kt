/*
 * Declares notification operations whose failures arrive as message strings in callbacks, while
 * the stored list is observed through getNotificationsLiveData.
 */
package app.notifications2

import androidx.lifecycle.LiveData
import app.notification.NotificationEntity

/**
 * The user's notifications: fetched from the backend, kept in the database, acted upon.
 */
interface NotificationsRepository {
    suspend fun sendNotificationAction(notification: NotificationEntity, onError: (String) -> Unit)

    suspend fun fetchNotifications(onError: ((String) -> Unit)?, markAsRead: Boolean): Unit?

    suspend fun syncPendingActions()

    fun getNotificationsLiveData(): LiveData<List<NotificationEntity>>
}

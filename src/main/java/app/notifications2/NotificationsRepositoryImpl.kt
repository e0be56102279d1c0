/*
 * Moves notifications between RestApi and the database's notification DAO. fetchNotifications
 * replaces the stored list with the server's. sendNotificationAction and syncPendingActions post
 * actions and, on success, prune stored entries with deleteOlderThan using the notification's
 * date. getNotificationsLiveData observes the table. All network and database work runs in
 * ioCoroutineContext, which defaults to Dispatchers.IO and can be replaced through the
 * constructor.
 */
package app.notifications2

import androidx.lifecycle.LiveData
import app.api.RestApi
import app.mapper.toNotifications
import app.notification.NotificationEntity
import user.UserRepository
import at.intros.api.NetworkResponse
import at.intros.api.models.Notification
import at.intros.api.models.postmodels.PostNotificationAction
import com.zenredor.database.GripDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class NotificationsRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
    private val ioCoroutineContext: CoroutineContext = Dispatchers.IO,
) : NotificationsRepository {

    /**
     * On success the stored notifications are pruned by deleteOlderThan with this notification's
     * creation date; on error only onError is called.
     */
    override suspend fun sendNotificationAction(
        notification: NotificationEntity,
        onError: (String) -> Unit,
    ) {
        withContext(ioCoroutineContext) {
            // The action is sent as null when either id is missing
            val response = restApi.postNotificationAction(
                notification.dateCreated,
                notification.broadcastId?.let { broadcastId ->
                    notification.containerId?.let { containerId ->
                        PostNotificationAction(
                            broadcastId = broadcastId,
                            containerId = containerId
                        )
                    }
                }
            )
            when (response) {
                is NetworkResponse.Success -> {
                    db.notificationDao().deleteOlderThan(notification.dateCreated)
                }

                is NetworkResponse.Error -> {
                    // onError runs inside ioCoroutineContext, not on the caller's thread.
                    onError.invoke(response.message)
                }
            }
        }
    }

    /**
     * Returns null, making no request, when there is no user or no user id.
     */
    override suspend fun fetchNotifications(
        onError: ((String) -> Unit)?,
        markAsRead: Boolean
    ): Unit? {
        return withContext(ioCoroutineContext) {
            // return@withContext leaves the block with null, and the function then returns that
            // null.
            val userId = userRepository.getUser()?.id ?: return@withContext null
            val response = restApi.getNotifications(userId, markAsRead)
            // The when is the block's last expression and becomes the result. An Error with a null
            // onError therefore also returns null, while the other paths return Unit.
            when (response) {
                is NetworkResponse.Success -> {
                    // Replaces the whole stored list; missing data or notifications stores an
                    // empty list.
                    db.notificationDao().replaceAll(prepareNotifications(response.data?.notifications, markAsRead))
                }
                is NetworkResponse.Error -> {
                    onError?.invoke(response.message)
                }
            }
        }
    }

    /**
     * Each pending item is posted in its own child coroutine, so posts run concurrently and this
     * returns only after all finish. Failed posts delete nothing.
     */
    override suspend fun syncPendingActions() = withContext(ioCoroutineContext) {
        // Null entries from fetchPending are dropped before anything is posted.
        db.notificationDao().fetchPending().filterNotNull().forEach { item ->
            launch {
                val response = restApi.postNotificationAction(
                    item.dateCreated,
                    item.broadcastId?.let { broadcastId ->
                        item.containerId?.let { containerId ->
                            PostNotificationAction(
                                broadcastId = broadcastId,
                                containerId = containerId
                            )
                        }
                    }
                )
                if (response is NetworkResponse.Success) {
                    db.notificationDao().deleteOlderThan(item.dateCreated)
                }
            }
        }
        // The explicit Unit keeps this expression body's type Unit, matching the interface.
        Unit
    }

    /**
     * With markAsRead, every entry not requiring action gets isRead = true; e.g. three entries
     * with one action-required leave two read, one unchanged.
     */
    private fun prepareNotifications(
        list: List<Notification>?,
        markAsRead: Boolean
    ): List<NotificationEntity> {
        // A null list maps to an empty list, so replaceAll then stores no notifications.
        var notifications = list?.toNotifications() ?: listOf()
        if (markAsRead) {
            // Entries are updated in place; an empty result becomes a new mutable list
            notifications =
                notifications.takeIf { it.isNotEmpty() }
                    ?.onEach {
                        if (!it.isActionRequired) {
                            it.readFlag = true
                        }
                    }
                    ?: ArrayList()
        }

        return notifications
    }

    /**
     * Observed straight from the database, so it reflects replaceAll and deletions made here.
     */
    override fun getNotificationsLiveData(): LiveData<List<NotificationEntity>> {
        return db.notificationDao().observeAll()
    }
}

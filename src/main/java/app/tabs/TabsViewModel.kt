package app.tabs

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.badge.Labels
import app.chat.repository.ChatRepository
import app.chat3.ChatItemEntity
import app.container.ContainerEntity
import app.feed.CurrentUser
import app.meeting.MeetingRepository
import app.notification.NotificationEntity
import app.notifications2.NotificationsRepository
import app.repository.ContainerRepository
import app.ui.parseColorOrDefault
import at.intros.api.models.ProfileImageModel
import at.intros.api.models.meeting.MeetingStatus
import com.zenredor.App
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import push.PushService
import thing.ThingRepository
import translations.TranslationsRepository
import user.UserRepository
import javax.inject.Inject

/**
 * The tabs screen (TabsFragment): the event the user is in (its theme, which pages it gets), the
 * tab badges (unread notifications, chats with unread messages, meetings awaiting the user's
 * answer), the tab texts and the user's picture.
 */
@HiltViewModel
class TabsViewModel @Inject constructor(
    private val containerRepository: ContainerRepository,
    private val userRepository: UserRepository,
    private val notificationsRepository: NotificationsRepository,
    private val chatRepository: ChatRepository,
    private val meetingRepository: MeetingRepository,
    private val thingRepository: ThingRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    private val userId = MutableLiveData<Long?>()
    private val meetingCount = MutableLiveData(0)
    private val pictureUrl = MutableLiveData<String?>()

    /** The event the user selected; a stored change that leaves it equal emits nothing. */
    val container: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive().distinctUntilChanged()

    val notifications: LiveData<List<NotificationEntity>> = notificationsRepository.getNotificationsLiveData()

    val chats: LiveData<List<ChatItemEntity>> = chatRepository.observeChats("")

    val translations: LiveData<Labels> = translationsRepository.translations()

    /** The user in the event, with the number of meetings awaiting the user's answer. */
    val feedEvent: LiveData<CurrentUser?> = MediatorLiveData<CurrentUser?>().apply {
        val update = { _: Any? ->
            value = container.value?.let { CurrentUser(userId = userId.value, containerId = it.id, badgeCount = meetingCount.value ?: 0, name = it.name) }
        }
        addSource(container, update)
        addSource(userId, update)
        addSource(meetingCount, update)
    }

    /** The user's picture, with the event's icon colours for the placeholder. */
    val profileImage: LiveData<ProfileImageModel> = MediatorLiveData<ProfileImageModel>().apply {
        val update = { _: Any? ->
            val theme = container.value?.theme
            if (theme != null) {
                value = ProfileImageModel(
                    pictureUrl.value,
                    theme.themeMainColorTextIcon.parseColorOrDefault(),
                    theme.iconBackgroundColor.parseColorOrDefault()
                )
            }
        }
        addSource(container, update)
        addSource(pictureUrl, update)
    }

    init {
        // The user's events, then the one the user is in with its theme, rights and hosted-buyer
        // state (the pages depend on them).
        viewModelScope.launch {
            containerRepository.refreshContainers()
            containerRepository.joinContainer(null)
        }
    }

    /** Chat needs the user to be visible to the others in the event. */
    fun isChatEnabled(): Boolean = container.value?.permissions?.isVisible == true

    /** The user takes part in the event's hosted-buyer programme (the backend knows a phase for the user). */
    fun isHostedBuyer(): Boolean = container.value?.hostedBuyerPhase != null

    /** The notifications tab was shown: the notifications that need no action count as read. */
    fun markNotificationsSeen() = viewModelScope.launch {
        notificationsRepository.fetchNotifications(null, true)
    }

    /**
     * Whether the right to post notifications was asked for before. The question is put at most
     * once: the first call records that it is being asked now.
     */
    fun isNotificationPermissionRequested(): Boolean {
        val preferences = App.instance.getSecurePreferences()
        val requested = preferences.getBoolean(NOTIFICATION_PERMISSION_REQUESTED, false)
        if (!requested) {
            preferences.edit { putBoolean(NOTIFICATION_PERMISSION_REQUESTED, true) }
        }
        return requested
    }

    /** Nothing is unread: the push notifications still in the status bar are stale. */
    fun onNoUnreadNotifications() = PushService.getNotifications().clearAllNotifications()

    /**
     * Loads what the badges and the header show for the event: notifications, meetings, picture.
     * The chats come with joining the event (ContainerRepository.joinContainer) and the chat list.
     */
    fun fetchData() = viewModelScope.launch {
        val id = userRepository.getUser()?.id ?: return@launch
        userId.value = id
        launch { notificationsRepository.fetchNotifications(null, false) }
        launch {
            val meetings = meetingRepository.loadMeetings(id) {}
            meetingCount.value = meetings?.count { it.myUserMeetingStatus(id) == MeetingStatus.MEETING_PENDING.value } ?: 0
        }
        launch { pictureUrl.value = thingRepository.loadUser(id) { _, _ -> }?.pictureUrl }
    }

    private companion object {
        const val NOTIFICATION_PERMISSION_REQUESTED = "NOTIFICATION_PERMISSION_REQUESTED"
    }
}

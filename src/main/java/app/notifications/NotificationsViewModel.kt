/*
 * Exposes notifications, the selected container, translations, a loading flag and an error message
 * to the UI as LiveData. The notifications stream starts when it first gains an active observer.
 * It mirrors the repository's stored list and then starts a network refresh. refresh and
 * handleNotification both set loading to true around a suspending repository call. Repository
 * failures come back through the onError callback and are posted to the error stream.
 */
package app.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.badge.Labels
import app.container.ContainerEntity
import app.notification.NotificationEntity
import app.notifications2.NotificationsRepository
import app.repository.ContainerRepository
import datetime.TimeDateRepository
import translations.TranslationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val notificationsRepository: NotificationsRepository,
    private val timeDateRepository: TimeDateRepository,
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository
) : ViewModel() {

    private val translations: LiveData<Labels> = translationsRepository.translations()
    private val container: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive().distinctUntilChanged()
    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = _loading
    private val _error: MutableLiveData<String?> = MutableLiveData()
    val error: LiveData<String?> = _error

    /**
     * emitSource runs before refresh, so stored notifications reach observers before the fetch
     * completes; distinctUntilChanged drops repeated equal lists.
     */
    private val notifications: LiveData<List<NotificationEntity>> = liveData(context = Dispatchers.Main) {
        emitSource(notificationsRepository.getNotificationsLiveData().distinctUntilChanged())
        refresh()
    }

    fun getContainer(): LiveData<ContainerEntity?> {
        return container
    }

    fun getTranslations(): LiveData<Labels> {
        return translations
    }

    fun getNotifications(): LiveData<List<NotificationEntity>> {
        return notifications
    }

    /**
     * force is handed to the repository unchanged. The returned Job lets callers wait for or
     * cancel the fetch. The lock only covers launching the coroutine, not the fetch itself.
     */
    fun refresh(force: Boolean = false): Job {
        return synchronized(this) {
            viewModelScope.launch {
                _loading.value = true
                notificationsRepository.fetchNotifications(::onError, force)
                _loading.value = false
            }
        }.apply {
            // launch returns an already cancelled Job when viewModelScope was cancelled, for
            // example after the ViewModel is cleared, and then the block never runs.
            if (isCancelled) {
                // make sure loading state is not stuck if cancelled!
                _loading.value = false
            }
        }
    }

    fun formatTime(time: Long, isGroupTitle: Boolean): String {
        return timeDateRepository.formatTime(time, isGroupTitle)
    }

    fun handleNotification(notification: NotificationEntity) {
        viewModelScope.launch {
            _loading.value = true
            notificationsRepository.sendNotificationAction(notification, ::onError)
            _loading.value = false
        }
    }

    /**
     * A null message is ignored and returns null. postValue lets the repository call this from any
     * thread.
     */
    private fun onError(message: String?): Unit? {
        return message?.let {
            _error.postValue(it)
        }
    }

}

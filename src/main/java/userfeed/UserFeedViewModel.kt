/*
 * Holds the home feed screen's state: the selected event, the labels, the user, and the feed items
 * together with a refreshing flag. fetchFeed reads the event id from secure preferences and
 * remembers the signed-in user's id for isCurrentUser. It replaces the items only when the load
 * returns a list. forceRefresh raises the refreshing flag first, and every fetch lowers it when
 * done. formatTime renders an item's times in the event's time format.
 */
package userfeed

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.CurrentUser
import app.badge.Labels
import app.container.ContainerEntity
import app.repository.ContainerRepository
import com.zenredor.App
import com.zenredor.database.entity.userfeed.UserFeedBlockItemEntity
import com.zenredor.ui.launcher.LauncherViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import homefeed.HomeFeedRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import translations.TranslationsRepository
import user.UserRepository

/**
 * The home feed page (UserFeedFragment): the selected event's look, the signed-in user and the
 * feed's items from the backend. A failed load keeps the items shown before.
 */
@HiltViewModel
class UserFeedViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    private val userRepository: UserRepository,
    private val homeFeedRepository: HomeFeedRepository,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    val containerState: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()
    /**
     * Each time its block runs, this gives a fresh backend answer, or the kept user when the fetch
     * fails.
     */
    val events: LiveData<CurrentUser?> = userRepository.observeUser()
    val badgeInfo: LiveData<Labels> = translationsRepository.translations()

    /**
     * Starts empty, so the list has something to show before the first load.
     */
    private val _items = MutableLiveData<List<UserFeedBlockItemEntity>>(emptyList())
    val items: LiveData<List<UserFeedBlockItemEntity>> = _items

    private val _isRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    /**
     * Filled by fetchFeed, so isCurrentUser is false for everyone until a fetch has read the user.
     */
    private var userId: Long? = null

    /** Loads the feed again, showing the pull-to-refresh spinner until it is done. */
    fun forceRefresh() {
        _isRefreshing.value = true
        fetchFeed()
    }

    /** Loads the feed of the selected event from the backend. */
    fun fetchFeed() {
        viewModelScope.launch {
            // The id is 0 when none is stored, and that 0 is passed to the feed request as is.
            val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
            userId = userRepository.getUser()?.userId
            // A null result, from a failed load, leaves the previous items in place; any list,
            // even an empty one, replaces them.
            homeFeedRepository.getUserFeed(containerId)?.let { _items.value = it }
            // Cleared whether or not the load succeeded, so the spinner also stops after a failed
            // load.
            _isRefreshing.value = false
        }
    }

    /** True when [userId] is the signed-in user, so a meeting item opens the other side. */
    fun isCurrentUser(userId: Long?): Boolean = userId != null && userId == this.userId

    /** The item's start (bold) and end time in the event's time format; empty without a start. */
    fun formatTime(item: UserFeedBlockItemEntity): Spannable {
        val start = item.dateStart ?: return SpannableString("")
        // Falls back to 24-hour HH:mm when no event is selected or the event has no format. The
        // event is read when the method is called.
        val format = SimpleDateFormat(containerState.value?.timeFormat ?: "HH:mm", Locale.getDefault())
        // The times are seconds since the epoch, so they are multiplied into milliseconds for
        // Date; for example 90 becomes Date(90000).
        val startText = format.format(Date(start * 1000))
        // Without an end only the start shows, e.g. "09:30"; with an end it reads "09:30 - 10:15".
        val text = item.dateEnd?.let { "$startText - ${format.format(Date(it * 1000))}" } ?: startText
        return SpannableString(text).apply {
            // Only the start is bolded: the span runs from 0 to startText's length, e.g. 0 to 5
            // for "09:30".
            setSpan(StyleSpan(Typeface.BOLD), 0, startText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/*
 * Feeds the chat list: translations, container, user and chats are observed from their sources,
 * while loadChats refreshes the chats and reports its progress through loading.
 */
package app.chat2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.chat.repository.ChatUseCase
import app.repository.ContainerRepository
import app.tracking.CdpTrackingScreenViewUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import datetime.TimeDateUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch
import translations.TranslationsRepository
import user.UserRepository

@HiltViewModel
class ChatListViewModel @Inject constructor(
	private val chatUseCase: ChatUseCase,
	private val cdpTrackingScreenViewUseCase: CdpTrackingScreenViewUseCase,
	userRepository: UserRepository,
	private val timeDateUseCase: TimeDateUseCase,
	containerRepository: ContainerRepository,
	translationsRepository: TranslationsRepository
) : ViewModel() {

	/**
	 * Only the chats section of the translations reaches the screen.
	 */
	val translations = translationsRepository.observeTranslations().map { it.chats }
	/**
	 * asLiveData collects the flow only while the LiveData has active observers.
	 */
	val container = containerRepository.containerFlow().asLiveData()
	val user = userRepository.observeUser()
	val chat = chatUseCase.observeChat()

	private val loadingState = MutableLiveData<Boolean>()
	val loading: LiveData<Boolean> = loadingState

	/**
	 * All three arguments pass through unchanged; the returned Job lets a caller wait for the
	 * load.
	 */
	fun loadChats(search: String?, shouldPurgeCache: Boolean?, cache: Boolean?) =
		viewModelScope.launch {
			// postValue lets the flag be set from whichever dispatcher the coroutine runs on;
			// loading stays true until loadChats returns.
			loadingState.postValue(true)
			chatUseCase.loadChats(search, shouldPurgeCache, cache)
			loadingState.postValue(false)
		}

	/**
	 * Plain formatting with no coroutine; a null date goes to formatDateTime as it is.
	 */
	fun formatTime(creationDate: Long?) = timeDateUseCase.formatDateTime(creationDate)

	fun trackScreenView() =
		viewModelScope.launch {
			// Runs in viewModelScope, so the call is cancelled if the ViewModel is cleared first.
			cdpTrackingScreenViewUseCase.trackConnections()
		}
}

/*
 * Backs the conversation screen with LiveData. Repository and use-case calls run in viewModelScope
 * or in liveData builders, and their results land in private mutable holders that are exposed
 * read-only. loadMessages sets the message list whole, and loadMessagesPage later grows it in
 * place. Sends publish a NewChatMessage through status, while messages arriving from elsewhere go
 * through messageStatus. Connection answers report back through callbacks that set loading,
 * connection or error. One-off lookups such as findChat, meetingsWith and startChat return fresh
 * liveData blocks instead of shared state.
 */
package app.chat2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.callback.ApplicationCallback
import app.chat.repository.ChatRepository
import app.chat.repository.ChatUseCase
import app.meeting.MeetingRepository
import app.repository.ContainerRepository
import thing.ThingRepository
import datetime.TimeDateUseCase
import app.tracking.CdpTrackingActionUseCase
import translations.TranslationsRepository
import user.UserRepository
import at.intros.api.models.ChatMessage
import at.intros.api.models.Connection
import at.intros.api.models.User
import at.intros.api.models.meeting.Meeting
import at.intros.api.models.MeetingLimitInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ChatConversationViewModel @Inject constructor(
    private val chatUseCase: ChatUseCase,
    private val thingRepository: ThingRepository,
    containerRepository: ContainerRepository,
    userRepository: UserRepository,
    applicationCallback: ApplicationCallback,
    private val chatRepository: ChatRepository,
    private val meetingRepository: MeetingRepository,
    private val cdpTrackingActionUseCase: CdpTrackingActionUseCase,
    private val timeDateUseCase: TimeDateUseCase,
    translationsRepository: TranslationsRepository
) : ViewModel() {
    /**
     * These four come straight from their repositories; nothing in this class writes to them.
     */
    val translations = translationsRepository.translations()
    val callback = applicationCallback.callbackState
    val container = containerRepository.selectedContainerLive()
    val user = userRepository.observeUser()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _messages = MutableLiveData<List<ChatMessage>?>()
    val messages: LiveData<List<ChatMessage>?> = _messages
    private val _person = MutableLiveData<User?>()
    val person: LiveData<User?> = _person
    /**
     * Holds a connection together with the person who was loaded when it was set.
     */
    private val _connection = MutableLiveData<Pair<Connection, User?>?>()
    val connection: LiveData<Pair<Connection, User?>?> = _connection
    private val _status = MutableLiveData<NewChatMessage?>()
    val status: LiveData<NewChatMessage?> = _status
    private val _messageStatus = MutableLiveData<ChatMessage?>()
    val messageStatus: LiveData<ChatMessage?> = _messageStatus

    private val _limitInfo = MutableLiveData<MeetingLimitInfo?>()
    val limitInfo: LiveData<MeetingLimitInfo?> = _limitInfo
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    private val _checkingMeeting = MutableLiveData<Boolean>()
    val checkingMeeting: LiveData<Boolean> = _checkingMeeting

    private fun onConnectionChanged( connection: Connection ) {
        // Pairs the connection with whatever person is loaded now, which is null until
        // loadPerson has set one.
        _connection.value = connection to person.value
    }

    private fun onError(message: String) {
        _error.value = message
    }

    fun markConnectionRead( connectionId: Long ) = viewModelScope.launch {
        // Once marked read, the next page for this connection is loaded and appended.
        chatRepository.runIfStale { loadMessagesPage(connectionId) }
    }

    fun postMessage( connectionId: Long, message: String ) = viewModelScope.launch {
        chatRepository.sendMessage( connectionId, message)
    }

    fun formatMeetingTime( meeting: Meeting ) : String {
        // A missing container counts the same as a disabled one.
        return timeDateUseCase.formatMeeting(meeting, container.value?.isEnabled() == true )
    }

    fun declineConnection( connectionId: Long? ) = viewModelScope.launch {
        connectionId?.let {
            // The answer goes as the text "no"; with a null id, no request is made.
            thingRepository.respond(connectionId,"no", onAnswer = ::onAnswerSuccess, onConnectionChanged = ::onConnectionChanged, onError = ::onError)
        }
    }

    fun acceptConnection( connectionId: Long? ) = viewModelScope.launch {
        connectionId?.let {
            // Same call as declineConnection but with "yes"; success only updates loading.
            thingRepository.respond(connectionId,"yes", onAnswer = ::onAnswerSuccess, onConnectionChanged = ::onConnectionChanged, onError = ::onError)
        }
    }

    private fun loadMessagesPage( connectionId: Long ) = viewModelScope.launch {
        // A null result and an empty one are handled the same way further down.
        val new = chatRepository.fetchNewMessages( connectionId )
        // The fetch marks the chat read at the backend; the stored chat follows it before the page shows.
        chatRepository.syncChat( connectionId )
        // A null or empty page leaves the current list unchanged and emits nothing.
        if ( !new.isNullOrEmpty()) {
            // Appends the page to the current list in place; nothing is shown while no list is loaded yet
            _messages.value = _messages.value?.also { list ->
                (list as? ArrayList<ChatMessage>)?.addAll( new )
            }
        }

    }

    /**
     * checkingMeeting stays true while the check runs. Only a result of exactly true emits true; false
     * or null emits false.
     */
    fun checkMeetingRequest( meetingId: String ) = liveData(Dispatchers.Main) {
        _checkingMeeting.value = true
        // The first callback starts an agenda fetch in its own coroutine; the second does nothing.
        emit( meetingRepository.checkRequest(meetingId, {
            fetchMeetingAgenda(meetingId)
        }, {}) == true)
        _checkingMeeting.value = false
    }

    /**
     * Same pattern as checkMeetingRequest. The submit callback is handed to checkAnswer, and this
     * code does not await it.
     */
    fun checkMeetingAnswer( meetingId: String ) = liveData(Dispatchers.Main) {
        _checkingMeeting.value = true
        emit( meetingRepository.checkAnswer( meetingId, {
            submitMeetingRequest( meetingId )
        }, {}) == true)
        _checkingMeeting.value = false
    }

    private fun fetchMeetingAgenda( meetingId: String ) = viewModelScope.launch {
        cdpTrackingActionUseCase.fetchAgenda( meetingId )
    }

    private fun submitMeetingRequest( meetingId: String ) = viewModelScope.launch {
        cdpTrackingActionUseCase.submitRequest( meetingId )
    }

    fun declineMeeting( meetingId: Long ) = viewModelScope.launch {
        // Returns the Job, which the fragment joins before it reloads the meetings.
        chatUseCase.decline( meetingId )
    }

    private fun onAnswerSuccess(loading: Boolean) {
        _loading.value = loading
    }

    /**
     * Brings the stored chat in line with the backend without touching the shown list.
     */
    private fun refreshChat( chatId: Long ) = viewModelScope.launch {
        chatRepository.syncChat( chatId )
    }

    /**
     * loadPerson and loadMessages each start their own coroutine and are not awaited, so
     * trackMeeting can run before either finishes, and the two loads may finish in any order.
     */
    private fun refreshState(connectionId: Long ) = viewModelScope.launch {
        loadPerson( connectionId )
        loadMessages( connectionId )
        cdpTrackingActionUseCase.trackMeeting( connectionId )
    }

    fun sendMessageToUser( connectionId: Long?, message: String ) = viewModelScope.launch {
        connectionId?.let {
            // Unlike the plain yes/no answers, a successful answer here refreshes the state
            // instead of updating the loading flag.
            thingRepository.respond(connectionId,"yes", message, { _: Boolean -> refreshState(connectionId) }, ::onConnectionChanged, ::onError)
        }
    }

    fun clearCheckingMeeting() {
        _checkingMeeting.value = false
    }

    fun loadConnection( connectionId: Long ) = viewModelScope.launch {
        thingRepository.fetchConnection( connectionId, {})?.let {
            // connection is only updated when the fetch returns a connection; a null result keeps the
            // previous value.
            _connection.value = it to person.value
        }
    }

    fun loadPerson( connectionId: Long? ) = viewModelScope.launch {
        connectionId?.let {
            // A null user keeps the previous person; the callback passed here ignores what it
            // receives.
            thingRepository.loadUser(connectionId, {_,_ ->})?.let { user ->
                _person.value = user
            }
        }
    }

    fun loadLimitInfo( userId: Long ) = viewModelScope.launch {
        // Assigned even when null, which clears any earlier info.
        _limitInfo.value = chatUseCase.fetchLimit( userId )
    }

    /**
     * With a null id nothing is emitted, so observers never receive a value.
     */
    fun fetchUser( connectionId: Long? ) = liveData(Dispatchers.Main) {
        connectionId?.let {
            // The user is emitted even when null, unlike in loadPerson.
            emit( thingRepository.loadUser(connectionId, {_,_ ->}) )
        }
    }

    fun fetchMeetingLimitInfo() = liveData(Dispatchers.Main) {
        // With no user loaded, the id passed is the text "null", because Kotlin renders a null
        // receiver that way.
        emit( thingRepository.getMeetingLimitInfo(user.value?.userId.toString()) {} )
    }

    fun loadMessages( chatId: Long ) = viewModelScope.launch {
        // The fetched list replaces the shown one before the chat syncs in its own coroutine.
        val messages = chatRepository.refreshLatestMessage( chatId )
        // Replaces the whole list, so any pages appended earlier are dropped; later pages from
        // loadMessagesPage are appended to this list.
        _messages.value = messages
        refreshChat( chatId )
    }

    fun sendChatMessage( text: String, connectionId: Long ) = viewModelScope.launch {
        // Falls back to 0 as the sender when no user has been loaded yet.
        val senderId: Long = user.value?.userId ?: 0L
        val status = chatRepository.sendMessage(chatId = connectionId, text = text )
        // The stored chat syncs before status is published, whatever the send's result; the result
        // itself travels in status for the fragment to judge.
        chatRepository.syncChat( connectionId )
        _status.value = NewChatMessage(
            chatMessage = text,
            senderId = senderId,
            receiverId = connectionId,
            status = status
        )
        // Tracking runs last, after the screen already has the status.
        cdpTrackingActionUseCase.trackMeeting(connectionId)
    }

    /**
     * The connection id doubles as the sender, so the message shows as the other person's.
     */
    fun postChatMessage(
        connectionId: Long,
        message: String?
     ) = viewModelScope.launch {
        // Only publishes the message locally; nothing is sent to the repository here.
        _messageStatus.value = ChatMessage(
            senderId = connectionId,
            message = message
        )
    }

    fun sendMessageReply(
        identifierId: String,
        connectionId: Long,
        text: String?
    ) = viewModelScope.launch {
        // The reply is shown and posted only when the identifier resolves to this same connection.
        // A null or different id skips it, but refreshChat still runs.
        val currentId = chatRepository.getConnectionId( identifierId )
        currentId?.let {
            if ( it == connectionId ) {
                text?.let { reply ->
                    _messageStatus.value = ChatMessage(
                        senderId = currentId,
                        message = reply
                    )
                    // Posted in its own coroutine, so refreshChat below can run before the send
                    // finishes.
                    postMessage(currentId, reply)
                }
            }
        }
        refreshChat( connectionId )
    }

    // The conversation screen (ChatConversationFragment): its chat, and the meetings with the person

    /** The id of the stored chat with person [thingId], after syncing the chat list when none is stored yet; null when there is none. */
    fun findChat( thingId: Long ) = liveData { emit( chatIdOf( thingId ) ) }

    /**
     * Looks in storage first. Only a miss reloads the chat list and looks again, so a person with
     * no chat costs one list reload per call and still yields null.
     */
    private suspend fun chatIdOf( thingId: Long ) = chatRepository.getConnectionId( thingId.toString() ) ?: run {
        chatUseCase.loadChats( null, null, null )
        chatRepository.getConnectionId( thingId.toString() )
    }

    /** The meetings of the user with person [thingId] (an empty list when they cannot be loaded). */
    fun meetingsWith( thingId: Long ) = liveData {
        // The error callback does nothing here, and a null result becomes an empty list, which
        // makes the screen show the request banner.
        emit( meetingRepository.loadMeetings( thingId ) {} ?: emptyList() )
    }

    /** A first message to person [thingId], which starts the chat with them: the chat's id, or null (after the error) when it failed. */
    fun startChat( thingId: Long, text: String ) = liveData {
        // Set only from the error callback and read right after sendMessage returns, so only an
        // error reported during the call counts as a failure.
        var failed = false
        thingRepository.sendMessage( thingId, text ) { failed = true; onError( it ) }
        // On success, the new chat is found through chatIdOf, which may reload the chat list
        // first.
        emit( if ( failed ) null else chatIdOf( thingId ) )
    }
}

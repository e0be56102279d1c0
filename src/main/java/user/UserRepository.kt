/*
 * Declares access to the signed-in user: a kept copy that getUser fills on first use, and calls
 * that ask the backend again. The LiveData accessors getUserLiveData, userLive and getUserState
 * default to observeUser, so an implementation only has to provide that one.
 */
package user

import androidx.lifecycle.LiveData
import app.feed.CurrentUser

/**
 * The signed-in user.
 */
interface UserRepository {
    /** The user, asked from the backend once and then kept; null when nobody is signed in. */
    suspend fun getUser(): CurrentUser?

    /** Asks the backend again and keeps the answer; null when it cannot. */
    suspend fun fetchCurrentUser(): CurrentUser?

    suspend fun getUserId(): UserId?

    suspend fun currentUserIds(): UserIds?

    /** Forgets the event the kept user is in. */
    fun resetCurrentContainer()

    /** The user as the backend knows it now (the kept user when the backend cannot be asked). */
    fun observeUser(): LiveData<CurrentUser?>

    /** Forgets the kept user. */
    suspend fun logout()

    /** Deletes the account at the backend (with its [password] where it has one); null on success, else the error. */
    suspend fun deleteAccount(password: String?): String?

    fun getUserLiveData(): LiveData<CurrentUser?> = observeUser()

    /** A one-time token from the backend for the user's session; null when it cannot be had. */
    suspend fun getOtpToken(): String?

    /** The address of the user's profile picture; null when there is none. */
    suspend fun getProfileImageUrl(): String?
    fun userLive(): LiveData<CurrentUser?> = observeUser()

    /** Asks the backend for the user again, with the meetings count of the tabs' badge. */
    suspend fun loadMeetingCount(containerId: Long?) {
        // The default ignores containerId and only refetches the user, throwing the result away.
        // Any update happens through the kept user, which fetchCurrentUser sets in
        // UserRepositoryImpl.
        fetchCurrentUser()
    }
    /** The user for the meeting request screens. */
    fun getUserState(): LiveData<CurrentUser?> = observeUser()
}

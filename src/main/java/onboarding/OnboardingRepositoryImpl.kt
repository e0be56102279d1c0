/*
 * Backs the onboarding steps with REST calls. They are scoped to the event id in secure
 * preferences and the user id from UserRepository. Results come back as nullable values, booleans
 * or callbacks, and every non-success response maps to null, false or onError. Apart from the
 * completion flag, nothing is stored locally.
 */
package onboarding

import androidx.core.content.edit
import app.api.RestApi
import app.repository.ContainerRepository
import at.intros.api.NetworkResponse
import app.feed.CurrentUser
import at.intros.api.models.ContactSharing
import at.intros.api.models.ContactSharingInfo
import at.intros.api.models.cpf.CpfData
import at.intros.api.models.cpf.CpfDataValue
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel
import user.UserRepository

class OnboardingRepositoryImpl(
    private val userRepository: UserRepository,
    private val containerRepository: ContainerRepository,
    private val restApi: RestApi,
) : OnboardingRepository {
    // Kept with the session (secure preferences), one flag per event.
    override fun completeOnboarding() {
        val containerId = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        // The key carries the event id, e.g. event 42 gives "ONBOARDING_COMPLETED_42". With no
        // stored event the id is 0.
        App.instance.getSecurePreferences().edit { putBoolean("ONBOARDING_COMPLETED_$containerId", true) }
    }

    /**
     * Returns 0 when no event has been picked; that value is still sent to the backend.
     */
    private fun containerId() = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)

    /**
     * The user id string is parsed as a Long. A missing or non-numeric id gives null, which every
     * user-scoped call below treats as a failure.
     */
    private suspend fun userId(): Long? = userRepository.getUserId()?.value()?.toLongOrNull()

    /**
     * Maps any non-success response to null, so callers can use a single elvis for both failures
     * and null data.
     */
    private fun <T> NetworkResponse<T>.data(): T? = (this as? NetworkResponse.Success)?.data

    /**
     * onError runs whenever the result is null, which covers both a failed call and a success
     * carrying null data.
     */
    override suspend fun loadCpfData(onError: () -> Unit): List<CpfData>? =
        restApi.getMetadataFields(containerId()).data() ?: null.also { onError() }

    override suspend fun loadMetadataValues(
        metadataId: Long,
        language: String,
        onLoaded: (List<CpfDataValue>?) -> Unit,
        onError: () -> Unit,
    ) {
        val answer = restApi.getMetadataValues(metadataId, language)
        // Unlike loadCpfData, a success with null data goes to onLoaded(null), not to onError.
        if (answer is NetworkResponse.Success) onLoaded(answer.data) else onError()
    }

    override suspend fun loadUserMetadataValues(metadataId: Long, onLoaded: (List<String?>?) -> Unit, onError: () -> Unit) {
        // With no user id no request is made; answer is null, not a Success, so onError runs.
        val answer = userId()?.let { restApi.getUserMetadataValues(it, metadataId) }
        if (answer is NetworkResponse.Success) onLoaded(answer.data) else onError()
    }

    override suspend fun loadUserMetadata(metadataId: Long, onResult: (Boolean) -> Unit) {
        val values = userId()?.let { restApi.getUserMetadataValues(it, metadataId).data() }
        // Counts entries, not their content: [null] gives true, while an empty list, a failure or
        // no user gives false.
        onResult(!values.isNullOrEmpty())
    }

    /**
     * blocked true gives false; blocked false or null gives true; a failed call gives null.
     */
    override suspend fun fetchCanSave(): Boolean? =
        restApi.getProfileEditingPermission(containerId()).data()?.let { it.blocked != true }

    /**
     * Sends the single value as a one-item list through setUserMetadataValues.
     */
    override suspend fun setUserMetadataValue(metadataId: Long, value: String, onResult: (changed: Boolean) -> Unit) =
        setUserMetadataValues(metadataId, listOf(value), onResult)

    override suspend fun setUserMetadataValues(metadataId: Long, values: List<String?>, onResult: (changed: Boolean) -> Unit) {
        val answer = userId()?.let { restApi.putUserMetadataValues(it, metadataId, values).data() }
        // True only when the response holds "changed" set to true. A missing field, a failure or
        // no user all give false.
        onResult(answer?.get("changed")?.asBoolean == true)
    }

    override suspend fun loadContactSharingInfo(onError: () -> Unit): ContactSharingInfo? =
        userId()?.let { restApi.getContactSharing(it, containerId()).data() } ?: null.also { onError() }

    override suspend fun loadContactDetails(): CurrentUser? =
        userId()?.let { restApi.getContactDetails(it, containerId()).data() }

    override suspend fun saveContactSharing(sharing: ContactSharing): Boolean =
        putContactSharing("contact_sharing", sharing.name.lowercase())

    override suspend fun saveContactInfo(contactInfo: String): Boolean = putContactSharing("contact_info", contactInfo)

    private suspend fun putContactSharing(field: String, value: String): Boolean {
        val userId = userId() ?: return false
        // The body is a one-entry map {field: value}. Success is judged only by the response type,
        // not its content.
        return restApi.putContactSharing(userId, containerId(), mapOf(field to value)) is NetworkResponse.Success
    }
}

package onboarding

import app.feed.CurrentUser
import at.intros.api.models.ContactSharing
import at.intros.api.models.ContactSharingInfo
import at.intros.api.models.cpf.CpfData
import at.intros.api.models.cpf.CpfDataValue

/**
 * The onboarding steps after sign-in.
 */
interface OnboardingRepository {
    /** Marks the onboarding done for the current event. */
    fun completeOnboarding()

    /** The current event's metadata fields; null (after onError) when they cannot be had. */
    suspend fun loadCpfData(onError: () -> Unit): List<CpfData>?

    /** The options of a metadata field in [language], handed to onLoaded. */
    suspend fun loadMetadataValues(metadataId: Long, language: String, onLoaded: (List<CpfDataValue>?) -> Unit, onError: () -> Unit)

    /** The user's stored values of a metadata field, handed to onLoaded. */
    suspend fun loadUserMetadataValues(metadataId: Long, onLoaded: (List<String?>?) -> Unit, onError: () -> Unit)

    /** The user's stored values of a metadata field are read again; onResult(true) when there are any. */
    suspend fun loadUserMetadata(metadataId: Long, onResult: (Boolean) -> Unit)

    /** Whether the event lets the user change the profile now; null when unknown. */
    suspend fun fetchCanSave(): Boolean?

    suspend fun setUserMetadataValue(metadataId: Long, value: String, onResult: (changed: Boolean) -> Unit)

    /** Stores the user's values of a metadata field; onResult tells whether they changed (false when not stored). */
    suspend fun setUserMetadataValues(metadataId: Long, values: List<String?>, onResult: (changed: Boolean) -> Unit)

    /** The user's contact sharing setting in the current event; null (after onError) when it cannot be had. */
    suspend fun loadContactSharingInfo(onError: () -> Unit): ContactSharingInfo?

    /** The user's name and shared contact details in the current event; null when they cannot be had. */
    suspend fun loadContactDetails(): CurrentUser?

    /** Stores who sees the user's contact details in the current event; false when it could not be stored. */
    suspend fun saveContactSharing(sharing: ContactSharing): Boolean

    /** Stores the contact details the user shares in the current event; false when they could not be stored. */
    suspend fun saveContactInfo(contactInfo: String): Boolean
}

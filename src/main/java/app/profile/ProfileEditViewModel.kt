/*
 * Loads and edits the user's profile through RestApi and publishes the results as live data. Every
 * successful answer carrying a user goes through show, which updates the profile and rebuilds the
 * picture model with the selected event's icon colours. Backend errors are posted as messages, and
 * the saving and pending flags bracket the patch and the picture upload. Contact sharing takes two
 * requests: the current user first, then the setting for that user's id and event.
 */
package app.profile

import android.app.Application
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.RestApi
import app.feed.CurrentUser
import app.repository.ContainerRepository
import app.ui.parseColorOrDefault
import at.intros.api.NetworkResponse
import at.intros.api.models.ContactSharingInfo
import at.intros.api.models.ProfileImageModel
import at.intros.api.models.postmodels.PostMe
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import translations.TranslationsRepository

/** The user's own profile: its fields, picture and contact sharing, loaded and saved at the backend. */
@HiltViewModel
class ProfileEditViewModel @Inject constructor(
    private val application: Application,
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
    private val restApi: RestApi,
) : ViewModel() {

    /**
     * Live data mapped from the table, so its value is only kept current while it has an active
     * observer; show reads it directly.
     */
    val container = containerRepository.getContainer()
    val badge = translationsRepository.translations()

    private val mutableProfile = MutableLiveData<CurrentUser?>()
    val profile: LiveData<CurrentUser?> = mutableProfile
    private val mutableImage = MutableLiveData<ProfileImageModel>()
    val image: LiveData<ProfileImageModel> = mutableImage
    private val mutableError = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableError
    private val mutablePending = MutableLiveData(false)
    val pending: LiveData<Boolean> = mutablePending
    private val mutableContactSharing = MutableLiveData<ContactSharingInfo>()
    val contactSharing: LiveData<ContactSharingInfo> = mutableContactSharing
    val openFromLink: LiveData<String?> = MutableLiveData()
    /** True while a save runs. */
    private val mutableSaving = MutableLiveData<Boolean>()
    val saving: LiveData<Boolean> = mutableSaving

    private fun show(user: CurrentUser) {
        mutableProfile.value = user
        val theme = container.value?.theme
        // The theme is read at this moment; if the event is not loaded yet, both colours fall back
        // to parseColorOrDefault's default.
        mutableImage.value = ProfileImageModel(user.pictureUrl, theme?.iconTint.parseColorOrDefault(), theme?.iconBackground.parseColorOrDefault())
    }

    fun getUser() = viewModelScope.launch {
        // A success without a body leaves the profile as it was and posts no error.
        when (val answer = restApi.getCurrentUser()) {
            is NetworkResponse.Success -> answer.data?.let(::show)
            is NetworkResponse.Error -> mutableError.value = answer.message
        }
    }

    fun getContactSharing() = viewModelScope.launch {
        // Any failure or missing id ends the call silently; neither errorMessage nor
        // contactSharing changes.
        val user = (restApi.getCurrentUser() as? NetworkResponse.Success)?.data ?: return@launch
        val answer = restApi.getContactSharing(user.userId ?: return@launch, user.containerId ?: return@launch)
        (answer as? NetworkResponse.Success)?.data?.let { mutableContactSharing.value = it }
    }

    fun patchProfile(fields: PostMe) = viewModelScope.launch {
        // The saving flag stays set until either answer has been handled below.
        mutableSaving.value = true
        when (val answer = restApi.patchCurrentUser(fields)) {
            is NetworkResponse.Success -> answer.data?.let(::show)
            is NetworkResponse.Error -> mutableError.value = answer.message
        }
        mutableSaving.value = false
    }

    fun uploadProfileImage(uri: Uri) = viewModelScope.launch {
        // The pending flag covers both the file read and the upload.
        mutablePending.value = true
        val bytes = withContext(Dispatchers.IO) {
            // Reading runs on the IO dispatcher; a URI that cannot be opened or a failed read
            // gives null instead of throwing.
            runCatching { application.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
        }
        // The picture goes out as a single Base64 string without line breaks; when there are no
        // bytes, no request is made and the null branch reports it.
        val answer = bytes?.let { restApi.uploadProfilePicture(Base64.encodeToString(it, Base64.NO_WRAP)) }
        when (answer) {
            is NetworkResponse.Success -> answer.data?.let(::show)
            is NetworkResponse.Error -> mutableError.value = answer.message
            null -> mutableError.value = "The picture could not be read"
        }
        mutablePending.value = false
    }
}

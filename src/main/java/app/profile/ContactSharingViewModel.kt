/*
 * Holds the contact sharing choice in live data. The choice starts from an argument or from the
 * stored setting, the select calls replace it, and the save calls send it and the details to the
 * onboarding repository. Visibility of each option depends on the list given to
 * setContactSharingTypes, so set that list before reading the visibility checks. The two saves run
 * as independent coroutines, so storing the setting before the details only holds if
 * saveContactInfo starts after savingLiveData reports.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.badge.Labels
import app.container.ContainerEntity
import app.feed.CurrentUser
import app.repository.ContainerRepository
import at.intros.api.models.ContactSharing
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import onboarding.OnboardingRepository
import translations.TranslationsRepository

/**
 * The contact sharing screen's state: who sees the user's contact details in the current event
 * (among the options the event offers) and the details shared. Saving stores the setting
 * (savingLiveData), then the details (loadingLiveData: true once all is stored).
 */
@HiltViewModel
class ContactSharingViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
    private val onboardingRepository: OnboardingRepository,
) : ViewModel() {

    val badgeLiveData: LiveData<Labels> = translationsRepository.translations()
    val containerLiveData: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()
    val contactDetailsLiveData = MutableLiveData<CurrentUser?>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val savingLiveData = MutableLiveData<Boolean>()
    val sharingLiveData = MutableLiveData<ContactSharing>()

    /** The options the event offers; none listed means all three. */
    private var types: List<ContactSharing> = emptyList()

    init {
        // Contact details load once, when the view model is created; a null result is posted as it
        // is.
        viewModelScope.launch { contactDetailsLiveData.value = onboardingRepository.loadContactDetails() }
    }

    /** The setting to start from; without one the stored setting is asked for. */
    fun setSharing(sharing: ContactSharing?) {
        if (sharing != null) {
            sharingLiveData.value = sharing
        } else viewModelScope.launch {
            // The empty callback drops any loading error, and when nothing is stored the current
            // value stays unchanged.
            onboardingRepository.loadContactSharingInfo {}?.contactSharing?.let { sharingLiveData.value = it }
        }
    }

    fun setContactSharingTypes(types: List<ContactSharing>) {
        this.types = types
    }

    /**
     * For example, types [PRIVATE] shows only the private option, while an empty list shows all
     * three.
     */
    private fun isVisible(sharing: ContactSharing) = types.isEmpty() || sharing in types

    fun isPublicVisible() = isVisible(ContactSharing.PUBLIC)

    fun isPrivateVisible() = isVisible(ContactSharing.PRIVATE)

    fun isConnectionsVisible() = isVisible(ContactSharing.CONNECTIONS_ONLY)

    fun selectPrivate() = sharingLiveData.setValue(ContactSharing.PRIVATE)

    fun selectConnections() = sharingLiveData.setValue(ContactSharing.CONNECTIONS_ONLY)

    fun selectPublic() = sharingLiveData.setValue(ContactSharing.PUBLIC)

    /** Stores the chosen setting; savingLiveData tells whether it was stored. */
    fun saveSharing() {
        // The value is read before launching, so a selection made while the save runs is not the
        // one sent.
        val sharing = sharingLiveData.value
        viewModelScope.launch {
            // A missing selection reports false and makes no repository call.
            savingLiveData.value = sharing != null && onboardingRepository.saveContactSharing(sharing)
        }
    }

    fun saveContactInfo(contactInfo: String) {
        // Posts the repository's result, so observers see false as well as true; nothing marks the
        // start of the save.
        viewModelScope.launch { loadingLiveData.value = onboardingRepository.saveContactInfo(contactInfo) }
    }
}

/*
 * The texts pass straight through from TranslationsRepository. The visibility flag is a
 * MediatorLiveData that starts with no source and mirrors ApplicationCallback's applicationState
 * only after load(). Both services come from the singleton Hilt component through the Dependencies
 * entry point, since nothing injects this class.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.badge.Labels
import app.callback.ApplicationCallback
import com.zenredor.App
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import translations.TranslationsRepository

/**
 * Every BaseFragment's view model (made by a plain ViewModelProvider, so without arguments): the
 * offline banner's texts, and whether the backend can be reached (false shows the banner, true
 * fades it out).
 */
class BaseViewModel : ViewModel() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Dependencies {
        fun applicationCallback(): ApplicationCallback
        fun translationsRepository(): TranslationsRepository
    }

    private val dependencies = EntryPointAccessors.fromApplication(App.instance, Dependencies::class.java)
    private val visibility = MediatorLiveData<Boolean>()
    /**
     * Guards addSource. MediatorLiveData throws IllegalArgumentException when the same source is
     * added again with a different observer, and each call creates a new lambda, so every load()
     * after the first must do nothing.
     */
    private var loaded = false

    fun badgeInfoLiveData(): LiveData<Labels> = dependencies.translationsRepository().translations()

    fun visibilityLiveData(): LiveData<Boolean> = visibility

    /** Follows the connection from now on. */
    fun load() {
        if (!loaded) {
            loaded = true
            visibility.addSource(dependencies.applicationCallback().applicationState) { visibility.value = it }
        }
    }
}

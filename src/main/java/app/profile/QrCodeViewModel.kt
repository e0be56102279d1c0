/*
 * Holds the data for the QR code screen: container and translations come from their repositories
 * when the view model is built, and the bitmap is fetched on request and published through
 * LiveData.
 */
package app.profile

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ContainerRepository
import translations.TranslationsRepository
import storage.SessionStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class QrCodeViewModel @Inject constructor(
    containerRepository: ContainerRepository,
    private val bitmapUseCase: SessionStore,
    translationsRepository: TranslationsRepository,
) : ViewModel() {

    private val mutableBitmap = MutableLiveData<Bitmap>()
    val bitmap: LiveData<Bitmap> = mutableBitmap

    val translations = translationsRepository.translations()

    val container = containerRepository.getContainer()

    /**
     * Each call starts a new coroutine, cancelled when the view model is cleared; the last fetch
     * to finish sets the shown bitmap.
     */
    fun fetchBitmap(size: Int, scanId: String) = viewModelScope.launch {
        mutableBitmap.value = bitmapUseCase.fetch(size, scanId)
    }
}

/*
 * Holds the web screen's state. openUrl sends an address to pageUrl or, for a PDF, downloads it
 * into pdfFile. onStoragePermissionGranted copies whatever pdfFile holds at that moment, so it
 * needs a finished download first.
 */
package browser

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.badge.Labels
import app.callback.ApplicationCallback
import app.container.ContainerEntity
import app.repository.ContainerRepository
import cache.CacheRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import translations.TranslationsRepository

/**
 * The web screen: the page to show (a PDF is downloaded and shown in the PDF view instead), the
 * event's look and texts, and a reload once the connection is back.
 */
@HiltViewModel
class WebViewModel @Inject constructor(
    applicationCallback: ApplicationCallback,
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository,
    private val cacheRepository: CacheRepository,
) : ViewModel() {

    val labels: LiveData<Labels> = translationsRepository.translations()
    val themeContainer: LiveData<ContainerEntity?> = containerRepository.selectedContainerLive()

    private val page = MutableLiveData<String>()
    val pageUrl: LiveData<String> = page

    /**
     * Null when no PDF has been opened or its download failed.
     */
    private val pdf = MutableLiveData<File?>()
    val pdfFile: LiveData<File?> = pdf

    /** Emits when the backend can be reached again after it could not. */
    val reloadEvent: LiveData<Unit> = MediatorLiveData<Unit>().apply {
        // Starts false, so the first report of being connected does not emit: false then true
        // emits once, and true then true never does.
        var offline = false
        addSource(applicationCallback.applicationState) { connected ->
            if (connected && offline) value = Unit
            offline = !connected
        }
    }

    /** Shows [url]: a PDF once downloaded, any other address in the web view. */
    fun openUrl(url: String?) {
        val address = requireNotNull(url) { "No address to open" }
        // Matches .pdf at the end or just before a query or fragment, in any letter case:
        // a.PDF?v=2 counts as a PDF, a.pdfx does not.
        if (Regex("\\.pdf($|[?#])", RegexOption.IGNORE_CASE).containsMatchIn(address)) {
            viewModelScope.launch {
                pdf.value = cacheRepository.downloadPdf(address, File(address.substringBefore('?')).name)
            }
        } else {
            page.value = address
        }
    }

    /** Keeps a copy of the PDF on show in the device's downloads. */
    fun onStoragePermissionGranted() {
        // Reads the PDF that is on show now; with none, nothing is copied.
        val file = pdf.value ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                @Suppress("DEPRECATION")
                val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                downloads.mkdirs()
                // A file of the same name already in the downloads is replaced.
                file.copyTo(File(downloads, file.name), overwrite = true)
            }
        }
    }
}

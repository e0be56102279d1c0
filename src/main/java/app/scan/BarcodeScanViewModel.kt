/*
 * Turns scanned barcodes into LiveData for a scanning screen and supplies the camera provider.
 * processBarcode launches in viewModelScope and passes the raw value to BarcodeUseCase, whose
 * callbacks reach handleSessionResult or handleScanError. These helpers build texts from the
 * current translations and use postValue, so they may run off the main thread. Scan ids are kept
 * in the property store under SCAN_ID_PREF.
 */
package app.scan

import kotlin.Pair
import com.google.common.util.concurrent.ListenableFuture
import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.barcode.common.Barcode
import app.network.NetworkStatus
import config.AppPropertiesImpl
import app.provider.ProcessCameraProvider
import app.repository.ContainerRepository
import translations.TranslationsRepository
import barcode.BarcodeUseCase
import at.intros.api.models.Scan
import at.intros.api.models.SessionScanResponseStrings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class BarcodeScanViewModel @Inject constructor(
    private val application: Application,
    private val sharedPreferences: AppPropertiesImpl,
    private val barcodeUseCase: BarcodeUseCase,
    containerRepository: ContainerRepository,
    translationsRepository: TranslationsRepository
) : ViewModel() {

    companion object {
        private const val SCAN_ID_PREF = "barcode_scan_id"
    }

    val containerState = containerRepository.observeContainer().asLiveData()
    /**
     * Read only through .value, so the helpers use whatever texts are current at call time, or
     * null.
     */
    val translationsState = translationsRepository.observeTranslations()

    private val mutableCameraProvider = MutableLiveData<ProcessCameraProvider>()
    private val mutableSessionResult = MutableLiveData<Pair<String, List<Scan>>>()
    val sessionResultLive: LiveData<Pair<String, List<Scan>>> = mutableSessionResult
    private val mutableSessionStatus = MutableLiveData<Pair<Boolean, SessionScanResponseStrings>>()
    val sessionStatusLive: LiveData<Pair<Boolean, SessionScanResponseStrings>> = mutableSessionStatus
    private val mutableErrorMessage = MutableLiveData<String?>()
    val errorMessageLive: LiveData<String?> = mutableErrorMessage
    private val mutableNetworkError = MutableLiveData<String?>()
    val networkErrorLive: LiveData<String?> = mutableNetworkError

    /**
     * Runs on the main executor after the future completes, so get() does not block and setValue
     * is allowed; a failure emits nothing.
     */
    private fun deliverResult(future: ListenableFuture<ProcessCameraProvider>) {
        try {
            val result = future.get()
            mutableCameraProvider.setValue(result)
        } catch (_: Throwable) {

        }
    }

    /**
     * With ERROR_NETWORK and a non-null id, the id is stored and posted while fewer than 100 are
     * stored: at a count of 99 it is stored, but at 100 the scan-limit text goes to
     * networkErrorLive instead. Any other status posts null.
     */
    private fun handleScanError(networkStatus: NetworkStatus, failedId: String?) {
        when (networkStatus) {
            NetworkStatus.ERROR_NETWORK -> {
                failedId?.let { id ->
                    if(sharedPreferences.getCount(SCAN_ID_PREF) < 100){
                        sharedPreferences.addValue(id, SCAN_ID_PREF)
                        mutableErrorMessage.postValue(failedId)
                    }
                    else{
                        mutableNetworkError.postValue(translationsState.value?.scanLimitNotificationText)
                    }
                }
            }
            else -> {
                mutableErrorMessage.postValue(null)
            }
        }
    }

    /**
     * On success the id replaces [name] in the success text. On failure the failure text is kept
     * as is and the id is passed as the second string.
     */
    private fun handleSessionResult(success: Boolean, sessionId: String) {

        val sessionScanResponse = if (success) {
            SessionScanResponseStrings(
                translationsState.value?.sessionScanSuccessText?.replace("[name]", sessionId),
                "",
            )
        } else {
            SessionScanResponseStrings(
                translationsState.value?.sessionScanFailureText,
                sessionId
            )
        }
        mutableSessionStatus.postValue(Pair(success,sessionScanResponse))
    }

    fun resetScan(){
        barcodeUseCase.reset()
    }

    /**
     * Each call registers another listener, but every result goes into the one LiveData returned
     * here.
     */
    fun getCameraProvider(): LiveData<ProcessCameraProvider> {
        val future = ProcessCameraProvider.getInstance(application)
        future.addListener({ deliverResult(future) }, ContextCompat.getMainExecutor(application))
        return mutableCameraProvider
    }

    /**
     * When isSessionScan is false, scanSession gets the current time in epoch seconds. Otherwise a
     * non-null scan result has its first element saved under SCAN_ID_PREF and is then posted.
     */
    fun processBarcode(barcode: Barcode, isSessionScan: Boolean, timeframe: Long?) = viewModelScope.launch {
        val value = barcode.rawValue
        if (!isSessionScan) {
            val time = System.currentTimeMillis() / 1000
            barcodeUseCase.scanSession(value, timeframe, time,
                { handleSessionResult(true, it) }, { handleSessionResult(false, it) })
        } else {
            val result = barcodeUseCase.scan(value, {
                handleScanError(it, barcode.rawValue)
            })
            result?.let {
                sharedPreferences.putValue(it.first, SCAN_ID_PREF)
                mutableSessionResult.postValue(it)
            }
        }
    }

    fun submitBarcode(barcodeValue: String?){
        barcodeUseCase.submit(barcodeValue)
    }
}

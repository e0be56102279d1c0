/*
 * Runs once at application start. It installs the key store object if the device lacks one, then
 * initializes Firebase with the application, so it must run before anything uses Firebase.
 */
package startup

import android.app.Application
import com.google.firebase.FirebaseApp
import device.keystore.AndroidKeyStoreStandIn

/**
 * Starts at application start what a library's or the device's start-up would otherwise provide:
 * Firebase (used by crash reporting), from the options in the app's resources when they are there,
 * and a key store where the device has none (stubs/).
 */
object AppInitializer {
    fun init(application: Application) {
        AndroidKeyStoreStandIn.installIfMissing()
        FirebaseApp.initializeApp(application)
    }
}

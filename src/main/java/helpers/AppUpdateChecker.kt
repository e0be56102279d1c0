/*
 * Asks the update manager whether an immediate update is available and allowed. If so, it starts
 * the store's update flow; otherwise it starts the caller's job. The flow's outcome comes back as
 * an activity result, which handleActivityResult routes by REQUEST_CODE. startListening and
 * stopListening bracket the time during which a finished download is installed.
 */
package helpers

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.Job

/**
 * Checks the app store for a newer version before the launcher routes on.
 *
 * No app store can be reached here, so the manager is the Play library's own offline one
 * ([FakeAppUpdateManager]), which answers "no update" unless a test's own call says otherwise.
 */
class AppUpdateChecker(activity: Activity) {

    /**
     * Built once from storeFactory, so a replacement factory must be set before the checker is
     * made.
     */
    private val manager: AppUpdateManager = storeFactory(activity.applicationContext)

    /**
     * Acts only while it is registered by startListening.
     */
    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) manager.completeUpdate()
    }

    /** An immediate update starts the store's flow; otherwise the caller's job goes on. */
    fun checkForUpdate(activity: Activity, onSuccess: () -> Job, onFailed: () -> Unit) {
        manager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE)
                } else {
                    // The job is started here, so a lazily started job runs only once the check
                    // lets the launcher go on.
                    onSuccess().start()
                }
            }
            .addOnFailureListener { onFailed() }
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        onSuccess: () -> Job,
        onFailed: () -> Unit,
        onCanceled: () -> Unit,
    ) {
        // Results of other requests are ignored.
        if (requestCode != REQUEST_CODE) return
        // Any result other than OK or canceled counts as a failure.
        when (resultCode) {
            Activity.RESULT_OK -> onSuccess().start()
            Activity.RESULT_CANCELED -> onCanceled()
            else -> onFailed()
        }
    }

    fun startListening() = manager.registerListener(installListener)

    fun stopListening() = manager.unregisterListener(installListener)

    /**
     * storeFactory is shared by every checker, so a test's replacement stays in place until it is
     * reset.
     */
    companion object {
        const val REQUEST_CODE = 9119

        /** The store's update manager; tests may hand in their own. */
        var storeFactory: (Context) -> AppUpdateManager = { FakeAppUpdateManager(it) }
    }
}

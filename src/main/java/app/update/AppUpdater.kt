/*
 * Wraps Play Core in-app updates behind a small interface. checkForUpdate fetches update info
 * asynchronously. handleAppUpdate then picks the immediate or flexible type, registers the
 * install-state listener and starts the update flow with a matching request code. The hosting
 * activity must pass its activity results to handleActivityResult, which reports cancellations to
 * the listener. The install-state listener forwards download progress and completion, after which
 * completeUpdate2 installs a flexible update. destroy drops the listener and unregisters from the
 * manager.
 */
package app.update

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_NOT_AVAILABLE
import logging.Logger

interface AppUpdater {
    fun checkForUpdate()
    fun handleActivityResult(requestCode: Int, resultCode: Int)
    fun completeUpdate2()
    fun setListener(listener: UpdateListener?)
    fun destroy()

    /**
     * Receives update events. Every call site uses a safe call, so events are dropped while no
     * listener is set.
     */
    interface UpdateListener {
        fun onFlexibleUpdateCancelled()
        fun onImmediateUpdateCancelled()
        fun onUpdateDownloaded()
        fun onProgressUpdate(downloaded: Long, total: Long)
    }

    class InAppUpdater(private val activity: Activity) : AppUpdater {

        /**
         * The manager is created on first use, so calling destroy first also creates it.
         */
        private val appUpdateManagerLazy = lazy {
            AppUpdateManagerFactory.create(activity.applicationContext)
        }

        /**
         * Held as one instance so unregisterListener in destroy removes the same object that was
         * registered.
         */
        private val installStateListener = InstallStateUpdatedListener { state ->
            onInstallStateUpdated(state)
        }

        private var listener: UpdateListener? = null

        override fun setListener(listener: UpdateListener?) {
            this.listener = listener
        }

        override fun destroy() {
            listener = null
            appUpdateManager.unregisterListener(installStateListener)
        }

        private val appUpdateManager: AppUpdateManager
            get() = appUpdateManagerLazy.value

        override fun checkForUpdate() {
            Logger.debug("#checkAppUpdate")

            val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
            // Both callbacks run later on task completion. Failures are only logged, and the
            // listener is not told.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                handleAppUpdate(appUpdateInfo)
            }.addOnFailureListener { error -> Logger.exception(error) }
        }

        override fun handleActivityResult(requestCode: Int, resultCode: Int) {
            // Only the two request codes from this class count, and only results other than
            // RESULT_OK; a successful result is ignored.
            if (isUpdateRequest(requestCode, resultCode)) {
                if (resultCode == RESULT_CANCELED) {
                    Logger.warn("The User has denied or cancelled the update.")
                    when (requestCode) {
                        UPDATE_IMMEDIATE_REQ_CODE -> listener?.onImmediateUpdateCancelled()
                        UPDATE_FLEXIBLE_REQ_CODE -> listener?.onFlexibleUpdateCancelled()
                    }
                }
                // A failed update is only logged; no listener callback is made.
                if (resultCode == RESULT_IN_APP_UPDATE_FAILED) Logger.warn(
                    "Some other error prevented either the user from providing consent or the update to proceed."
                )
            }
        }

        private fun isUpdateRequest(requestCode: Int, resultCode: Int): Boolean {
            return ((requestCode == UPDATE_IMMEDIATE_REQ_CODE || requestCode == UPDATE_FLEXIBLE_REQ_CODE)
               && resultCode != RESULT_OK)
        }

        private fun onInstallStateUpdated(state: InstallState) {
            Logger.debug("Install state: $state.")
            // Progress is passed through in bytes, e.g. 1048576 of 4194304 downloaded.
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytesToDownload = state.totalBytesToDownload()
                Logger.debug("Downloaded $bytesDownloaded out of $totalBytesToDownload.")
                listener?.onProgressUpdate(bytesDownloaded, totalBytesToDownload)
            }
            // After this event the host can call completeUpdate2 to install.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onUpdateDownloaded()
            }
        }

        /**
         * Completes a flexible update once it has been downloaded
         */
        override fun completeUpdate2() {
            appUpdateManager.completeUpdate()
        }

        private fun handleAppUpdate(appUpdateInfo: AppUpdateInfo) {
            Logger.info("AppUpdateInfo: $appUpdateInfo")

            val appUpdateAvailability = appUpdateInfo.updateAvailability()
            val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
            val priority = appUpdateInfo.updatePriority()

            // Reports an already-downloaded update before the availability check, so it is
            // signalled even when no new update is available.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onUpdateDownloaded()
            }
            if (appUpdateAvailability == UPDATE_NOT_AVAILABLE) {
                Logger.debug("AppUpdate not available.")
                return
            }
            // Immediate when the availability is DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, the
            // priority is at least 5, or the staleness is over 7 days. For example, priority 3
            // with 8 days gives IMMEDIATE, while priority 3 with 7 days or null staleness gives
            // FLEXIBLE.
            val immediateUpdate = appUpdateAvailability == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            val highPriority = priority >= HIGH_PRIORITY
            val staleVersion = stalenessDays != null && stalenessDays > STALENESS_DAYS
            val updateType = if (immediateUpdate || highPriority || staleVersion) {
                AppUpdateType.IMMEDIATE
            } else {
                AppUpdateType.FLEXIBLE
            }
            // handleActivityResult uses this code to tell which kind of update was cancelled.
            val requestCode = when(updateType) {
                AppUpdateType.IMMEDIATE -> UPDATE_IMMEDIATE_REQ_CODE
                else -> UPDATE_FLEXIBLE_REQ_CODE
            }

            if (appUpdateInfo.isUpdateTypeAllowed(updateType)) {
                // Registered just before the flow starts, so install-state events reach
                // onInstallStateUpdated while the download runs.
                appUpdateManager.registerListener(installStateListener)
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        updateType, activity, requestCode
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // A failed flow launch is only logged, and the listener is not told.
                    Logger.error("in App Updates: $e")
                }
            } else {
                Logger.warn("Update type not allowed: $updateType.")
            }
        }

        companion object {
            /**
             * Defines a STALENESS in days after which an update should be considered immediate
             */
            private const val STALENESS_DAYS = 7

            /**
             * Defines an update priority for immediate updates
             */
            private const val HIGH_PRIORITY = 5

            /**
             * Request codes that identify this class's update flows in activity results.
             */
            private const val UPDATE_FLEXIBLE_REQ_CODE = 501

            private const val UPDATE_IMMEDIATE_REQ_CODE = 502
        }
    }
}

/*
 * Implements JobScheduler on WorkManager and fetches the WorkManager instance from the stored
 * context on every call.
 */
package scheduler

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import java.util.concurrent.TimeUnit
import logging.Logger

class WorkManagerScheduler(private val appContext: Context) : JobScheduler {
    override fun enqueue2(workRequest: WorkRequest) {
        Logger.log("Add job in bg $workRequest")
        WorkManager.getInstance(appContext).enqueue(workRequest)
    }
    override fun enqueueUniquePeriodic(workRequest: PeriodicWorkRequest, uniqueWorkName : String) {
        // REPLACE cancels any existing work with the same unique name and enqueues this request,
        // so calling it again restarts the schedule.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
    }

    override fun cancelByTag(tag: String?) {
        // A null tag is skipped, so nothing is cancelled.
        tag?.let { WorkManager.getInstance(appContext).cancelAllWorkByTag(it) }
    }

    @WorkerThread
    @Throws(Exception::class)
    override fun countActiveJobs(tag: String): Int {
        // This blocks the calling thread for up to 120 seconds. A timeout throws TimeoutException
        // and a failed query throws ExecutionException, and both reach the caller.
        val workInfos = WorkManager.getInstance(appContext)
            .getWorkInfosByTag(tag)
            .get(120, TimeUnit.SECONDS) // Blocking call
        // Finished states such as SUCCEEDED, FAILED and CANCELLED are not counted. For example,
        // one RUNNING, one BLOCKED and two SUCCEEDED jobs give 2.
        return workInfos.count {
            it.state == WorkInfo.State.ENQUEUED ||
                    it.state == WorkInfo.State.RUNNING ||
                    it.state == WorkInfo.State.BLOCKED
        }
    }
}

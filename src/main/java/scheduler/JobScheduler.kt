/*
 * Declares background job scheduling: enqueue one-off or unique periodic work, cancel by tag, and
 * count unfinished jobs with a blocking call.
 */
package scheduler

import androidx.annotation.WorkerThread
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest

interface JobScheduler {
    fun enqueue2(workRequest: WorkRequest)
    fun cancelByTag(tag: String?)
    @WorkerThread
    @Throws(Exception::class)
    fun countActiveJobs(tag: String): Int
    fun enqueueUniquePeriodic(workRequest: PeriodicWorkRequest, uniqueWorkName : String)
}

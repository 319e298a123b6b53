package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.cleandb.CleanDbWorker2
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import data.repository.ThrowingCallback
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * Runs the database clean-up (CleanDbWorker2, bound as ThrowingCallback) as periodic work. A run
 * that aborts because content is being fetched or an activity is started fails; the next period
 * tries again.
 */
@HiltWorker
class CleanDbWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val cleanDb: ThrowingCallback
) : Worker(appContext, params) {

    override fun doWork(): Result = try {
        cleanDb.run()
        Result.success()
    } catch (e: CleanDbWorker2.CleanDbAbortException) {
        Logger.log("CleanDb aborted: %s", e.message)
        Result.failure()
    }

    companion object {
        fun periodicRequest(): PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(CleanDbWorker::class.java, 1, TimeUnit.DAYS).build()
    }
}

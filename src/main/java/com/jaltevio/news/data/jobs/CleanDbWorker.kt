package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import app.cleandb.CleanDbWorker2
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import data.repository.ThrowingCallback
import logging.Logger
import java.util.concurrent.TimeUnit

/** Runs the clean-up of the article database ([CleanDbWorker2]) as periodic background work. */
@HiltWorker
class CleanDbWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val cleanDb: ThrowingCallback
) : CoroutineWorker(context, params) {

    /** A clean-up that stops early (content work running, the app in use) waits for the next period. */
    override suspend fun doWork(): Result = try {
        cleanDb.run()
        Result.success()
    } catch (e: CleanDbWorker2.CleanDbAbortException) {
        Logger.log("Clean DB skipped: %s", e.message)
        Result.success()
    } catch (e: Exception) {
        Logger.error(e)
        Result.failure()
    }

    companion object {
        fun periodicRequest(): PeriodicWorkRequest =
            PeriodicWorkRequestBuilder<CleanDbWorker>(1, TimeUnit.DAYS).build()
    }
}

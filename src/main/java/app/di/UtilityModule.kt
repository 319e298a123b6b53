/*
 * Creates a network checker and a WorkManager-backed job scheduler from the given Context, a new
 * one on each call.
 */
package app.di

import android.content.Context
import providers.ContextNetworkChecker
import scheduler.JobScheduler
import scheduler.WorkManagerScheduler
import app.network.NetworkChecker

object UtilityModule {
    fun createCrashlyticsLogger(context: Context): NetworkChecker {
        return ContextNetworkChecker(context)
    }

    fun createJobManager(context: Context): JobScheduler {
        return WorkManagerScheduler(context)
    }
}

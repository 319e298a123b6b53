package com.solrodor.news

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.analytics.ComscoreActivityCallbacks
import app.cleandb.ActivityCounter
import app.hilt.CoreScreensModule
import app.hilt.MirrorBaseApplication
import com.mippin.android.bw.m1170.R

/**
 * The application: the base injects it before onCreate's own work; it registers the activity
 * callbacks, takes off the push client and gives WorkManager the worker factory of the graph.
 */
class MirrorApp : MirrorBaseApplication(), Configuration.Provider {

    /** Written by the graph (app.hilt.MirrorAppInjection). */
    lateinit var activityCounter: ActivityCounter

    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(activityCounter)
        registerActivityLifecycleCallbacks(ComscoreActivityCallbacks(resources.getBoolean(R.bool.comscore_enabled)))
        (generatedComponent() as CoreScreensModule.AppEntry).pushClient().initialize(this)
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()
}

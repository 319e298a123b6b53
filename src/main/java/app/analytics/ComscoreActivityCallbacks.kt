/*
 * Sends Comscore foreground and user-experience notifications on activity resume and pause when
 * enabled. It also calls AnalyticsInitializer on every resume.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.startup.AnalyticsInitializer
import com.comscore.Analytics

class ComscoreActivityCallbacks(private val isComscoreEnabled: Boolean) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Ignored
    }

    override fun onActivityResumed(activity: Activity) {
        // Paired with onActivityPaused, which sends the matching exit and inactive notifications
        // for the same activity.
        if (isComscoreEnabled) {
            Analytics.notifyEnterForeground()
            Analytics.notifyUxActive()
        }

        // Runs whether or not Comscore is enabled, each time any activity resumes.
        val application = activity.application
        AnalyticsInitializer.initialize(application)
    }

    override fun onActivityPaused(activity: Activity) {
        if (isComscoreEnabled) {
            Analytics.notifyExitForeground()
            Analytics.notifyUxInactive()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Ignored
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Ignored
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Ignored
    }
}

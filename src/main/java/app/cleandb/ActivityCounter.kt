/*
 * Counts activities through the application lifecycle callbacks. One counter tracks activities
 * created but not yet destroyed, the other those started but not yet stopped. Atomic counters give
 * other threads current values, and only the started count can be read from outside.
 */
package app.cleandb

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.Logger
import java.util.concurrent.atomic.AtomicInteger

class ActivityCounter : Application.ActivityLifecycleCallbacks {

    private val createdCount = AtomicInteger(0)
    private val startedCount = AtomicInteger(0)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.log("Activity Created: %s", activity.javaClass.simpleName)
        createdCount.incrementAndGet()
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.log("Activity Started: %s", activity.javaClass.simpleName)
        startedCount.incrementAndGet()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        Logger.log("Activity Stopped: %s", activity.javaClass.simpleName)
        startedCount.decrementAndGet()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        Logger.log("Activity Destroyed: %s", activity.javaClass.simpleName)
        createdCount.decrementAndGet()
    }

    /**
     * A value above zero means at least one activity is between onStart and onStop; for example,
     * two starts and one stop give 1.
     */
    fun getStartedCount(): Int {
        return startedCount.get()
    }
}

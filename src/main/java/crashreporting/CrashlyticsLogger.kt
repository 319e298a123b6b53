/*
 * Forwards every call to the Crashlytics singleton. logException and recordException do the same
 * thing: each records a non-fatal exception.
 */
package crashreporting

import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

/**
 * Sends log lines, keys and non-fatal exceptions to Crashlytics, attached to the next report.
 */
class CrashlyticsLogger @Inject constructor() {
    /**
     * This is a getter, not a field, so getInstance() runs on each call and nothing is looked up
     * when the logger is injected.
     */
    private val crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()

    fun log(message: String) = crashlytics.log(message)
    fun logException(t: Throwable) = crashlytics.recordException(t)
    fun recordException(t: Throwable) = crashlytics.recordException(t)
    fun setCustomKey(key: String, value: Int) = crashlytics.setCustomKey(key, value)
    fun setCustomKey(key: String, value: Long) = crashlytics.setCustomKey(key, value)
    fun setCustomKey(key: String, value: String) = crashlytics.setCustomKey(key, value)
}

package l3

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Crash shield for SDK code: d tells whether an object has been marked as crashing (its methods
 * then return at once), b records a throwable caught in one of its methods. Both hand on to the
 * Facebook SDK's CrashShieldHandler.
 */
@Suppress("ClassName")
object a_2 {
    @JvmStatic
    fun d(o: Any): Boolean = CrashShieldHandler.isObjectCrashing(o)

    @JvmStatic
    fun b(e: Throwable, o: Any) = CrashShieldHandler.handleThrowable(e, o)
}

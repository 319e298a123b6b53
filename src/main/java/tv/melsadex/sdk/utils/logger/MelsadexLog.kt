/*
 * Writes the SDK's log lines to logcat at the five Android levels, each with an optional
 * throwable.
 */
package tv.melsadex.sdk.utils.logger

import android.util.Log

/** The SDK's log: each line goes to logcat under the SDK prefix and the caller's tag. */
object MelsadexLog {
    /**
     * Put before every tag, so the tag "AdCore" logs as "Melsadex.AdCore".
     */
    private const val PREFIX = "Melsadex."

    /**
     * These let Java call MelsadexLog.v(tag, message) statically, leaving out the throwable.
     */
    @JvmStatic
    @JvmOverloads
    fun v(tag: String, message: String, throwable: Throwable? = null) {
        Log.v(PREFIX + tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, throwable: Throwable? = null) {
        Log.d(PREFIX + tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, throwable: Throwable? = null) {
        Log.i(PREFIX + tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(PREFIX + tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(PREFIX + tag, message, throwable)
    }
}

package tv.melsadex.sdk.utils.sumologger

import android.util.Log

/**
 * The SDK's remote log of errors and timings. No collector is set up here, so entries are written
 * to logcat. The last logger made is the one SDK code reaches through [getLatestInstance].
 */
class SumoLogger {

    init {
        latestInstance = this
    }

    fun e(key: String, message: String, throwable: Throwable? = null) {
        Log.e(TAG, "$key: $message", throwable)
    }

    /** A timing or count under [key], e.g. the milliseconds until an ad response. */
    fun i(key: String, value: Long) {
        Log.i(TAG, "$key=$value")
    }

    companion object {
        private const val TAG = "SumoLogger"

        @Volatile
        private var latestInstance: SumoLogger? = null

        @JvmStatic
        fun getLatestInstance(): SumoLogger? = latestInstance

        /** The steps of an ad request whose elapsed time is logged; a() is the key. */
        @Suppress("ClassName")
        enum class b {
            AdResponse,
            AdReady;

            fun a(): String = name
        }
    }
}

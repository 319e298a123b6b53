package tv.melsadex.sdk.engine.bridges

import logging.PerfTimer
import tv.melsadex.sdk.utils.sumologger.SumoLogger

/** The ad engine's way to the request's remote log and timer. */
class LoggerBridge(private val logger: SumoLogger?, private val perfTimer: PerfTimer) {

    fun error(key: String, message: String, throwable: Throwable? = null) {
        logger?.e(key, message, throwable)
    }

    /** Logs the time since the request began under [key]. */
    fun elapsed(key: String) {
        perfTimer.logElapsed(key)
    }
}

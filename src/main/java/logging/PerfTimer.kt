/*
 * Logs the milliseconds elapsed since construction under a key, and logs nothing when there is no
 * logger.
 */
package logging

import tv.melsadex.sdk.utils.sumologger.SumoLogger

class PerfTimer(private val sumoLogger: SumoLogger?) {
    private val startTime = System.currentTimeMillis()

    fun logElapsed(key: String){
        sumoLogger?.i(key, System.currentTimeMillis() - startTime)
    }
}

/*
 * Groups an optional remote log sender with a performance timer.
 */
package logging

import tv.melsadex.sdk.utils.sumologger.SumoLogger

data class Loggers(
    val sumoLogger: SumoLogger?,
    val perfRemoteLogger: PerfTimer
)

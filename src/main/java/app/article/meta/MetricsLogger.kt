/*
 * Logs a metric message with the elapsed milliseconds since startTime.
 */
package app.article.meta

import logging.Logger

object MetricsLogger {

    fun logMetric(startTime: Long, msg: String) {
        Logger.log("METRICS: %s (%sms)", msg, System.currentTimeMillis() - startTime)
    }
}

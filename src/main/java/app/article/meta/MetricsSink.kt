/*
 * Lets callers choose LoggingMetricsSink, which forwards to MetricsLogger, or NoOpMetricsSink,
 * which discards every metric.
 */
package app.article.meta

interface MetricsSink {

    fun logMetric(startTime: Long, msg: String)

    class LoggingMetricsSink : MetricsSink {
        override fun logMetric(startTime: Long, msg: String) {
            MetricsLogger.logMetric(startTime, msg)
        }
    }

    class NoOpMetricsSink : MetricsSink {
        override fun logMetric(startTime: Long, msg: String) {
            // No op!
        }
    }
}

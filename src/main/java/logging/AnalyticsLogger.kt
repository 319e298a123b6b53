package logging

/**
 * Breadcrumbs of the main screen's events (app update, mini player, bootstrap), written to the log.
 */
object AnalyticsLogger {
    fun log(message: String, vararg args: Any?) = Logger.info(message, *args)
}

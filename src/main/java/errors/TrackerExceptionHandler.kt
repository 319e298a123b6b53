package errors

import logging.Logger

/**
 * Where a tracker's background lookups report their failures: they are logged, never thrown.
 */
object TrackerExceptionHandler {
    fun handle(e: Throwable) = Logger.error(e)
}

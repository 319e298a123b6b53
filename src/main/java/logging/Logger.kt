/*
 * Forwards every log call to Timber, so output goes only to the trees planted through plant; with
 * no tree planted, the calls write nothing. The many names map onto four levels only: log, d and
 * debug log at debug, i and info at info, the warn forms at warn, and all the rest at error.
 */
package logging

import timber.log.Timber

/**
 * The app's log facade: hands every call to the trees planted in Timber.
 */
object Logger {

    /**
     * Returns the object itself, for callers that ask for an instance.
     */
    val instance: Logger get() = this

    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun log(t: Throwable) = Timber.d(t)

    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun d(t: Throwable) = Timber.d(t)
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun i(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)
    fun warn(t: Throwable) = Timber.w(t)
    fun warn(t: Throwable, message: String, vararg args: Any?) = Timber.w(t, message, *args)

    /**
     * From here on, every name logs at error level, whatever it suggests; logException and report
     * add nothing beyond Timber.e.
     */
    fun e(t: Throwable) = Timber.e(t)
    fun e(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
    fun error(t: Throwable) = Timber.e(t)
    fun error(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    fun logError(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)
    fun logThrowable(t: Throwable) = Timber.e(t)
    fun logException(t: Throwable) = Timber.e(t)
    fun exception(t: Throwable) = Timber.e(t)
    fun report(t: Throwable) = Timber.e(t)
}

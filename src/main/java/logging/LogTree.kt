package logging

import timber.log.Timber

/**
 * The tree the app plants at start: writes to logcat, tagged with the calling class.
 */
class LogTree : Timber.DebugTree()

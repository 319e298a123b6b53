/*
 * Persists the last attempt and last success times of the database cleanup as longs in a private
 * preferences file; a value never written reads as 0.
 */
package app.cleandb

import android.content.Context
import android.content.SharedPreferences
import data.repository.TimestampStore

class CleanDbStatsStore(context: Context) : TimestampStore {
    /**
     * Lazy, so the preferences file is opened on first property access rather than at
     * construction.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "clean_db_stats",
            Context.MODE_PRIVATE
        )
    }

    override var lastAttemptMillis: Long
        get() = prefs.getLong("last_attempt", 0)
        set(millis) {
            prefs.edit().putLong("last_attempt", millis).apply()
        }

    override var lastSuccessMillis: Long
        get() = prefs.getLong("last_success", 0)
        set(millis) {
            prefs.edit().putLong("last_success", millis).apply()
        }
}

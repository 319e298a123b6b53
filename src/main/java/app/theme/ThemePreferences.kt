/*
 * Persists the chosen ThemeMode as its integer id in the default SharedPreferences.
 */
package app.theme

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class ThemePreferences(private val context: Context) {

    companion object {
        private const val THEME_PREF = "theme_pref"
    }

    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(
            context
        )
    }

    /**
     * With nothing saved, this reads SystemTheme's id, so the default is SystemTheme.
     */
    val theme: ThemeMode
        get() = ThemeManager.fromId(prefs.getInt(THEME_PREF, ThemeMode.SystemTheme.id))

    /**
     * apply() updates memory at once and writes to disk later, so theme reads the new value
     * straight away.
     */
    fun setTheme(mode: ThemeMode) {
        prefs.edit().putInt(THEME_PREF, mode.id).apply()
    }
}

/*
 * Maps ThemeMode values to AppCompat's app-wide night mode, and maps the integer ids stored in
 * preferences back to ThemeMode.
 */
package app.theme

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES

object ThemeManager {
    @SuppressLint("WrongConstant")
    @JvmStatic
    fun applyNightMode(themePref: ThemeMode) {
        // setDefaultNightMode applies app-wide, so the change reaches all AppCompat activities,
        // not just the current one.
        when (themePref) {
            ThemeMode.LightTheme -> {
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO)
            }
            ThemeMode.DarkTheme -> {
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_YES)
            }
            ThemeMode.SystemTheme -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)
                // battery saver driven night mode on older versions
                else AppCompatDelegate.setDefaultNightMode(3)
            }
            // add more theming here
        }
    }

    /**
     * Any id other than 0 or 1 falls back to SystemTheme; for example, fromId(2) and fromId(7)
     * both return SystemTheme.
     */
    fun fromId(id: Int) = when (id) {
        ThemeMode.LightTheme.id -> ThemeMode.LightTheme
        ThemeMode.DarkTheme.id -> ThemeMode.DarkTheme
        else -> ThemeMode.SystemTheme
    }
}

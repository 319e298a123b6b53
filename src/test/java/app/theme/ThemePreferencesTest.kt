package app.theme

import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemePreferencesTest {
    private val prefs = ThemePreferences(RuntimeEnvironment.getApplication())

    @Test
    fun storedThemeIsReadBackAndApplied() {
        assertEquals(ThemeMode.SystemTheme, prefs.theme)
        prefs.setTheme(ThemeMode.DarkTheme)
        assertEquals(ThemeMode.DarkTheme, ThemePreferences(RuntimeEnvironment.getApplication()).theme)

        ThemeManager.applyNightMode(prefs.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun unknownStoredIdFallsBackToSystemTheme() {
        assertEquals(ThemeMode.SystemTheme, ThemeManager.fromId(5))
    }
}

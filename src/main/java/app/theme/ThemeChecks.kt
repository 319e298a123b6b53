package app.theme

import android.content.Context
import app.ui.util.ViewUtils

/** Whether the screen shows the dark theme now. */
object ThemeChecks {
    fun isDarkTheme(context: Context): Boolean = ViewUtils.isDarkMode(context)
}

/*
 * Shows a single-choice theme picker and applies the chosen theme. showThemePicker reads the saved
 * ThemeMode and opens the dialog with that mode preselected. On a tap it saves the new mode,
 * switches AppCompat night mode and reports the choice to analytics. The dialog maps the tapped
 * row index straight to a ThemeMode id, so the label order must match the ids 0, 1 and 2.
 */
package app.theme

import analytics.SettingsTracker
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.annotation.RequiresApi
import app.ump.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

interface ThemeDialogs {

    interface ThemeSelectionListener {
        fun onThemeSelected(themeMode: ThemeMode)
    }

    class ThemePickerDialog : ThemeDialogs {

        /**
         * Only the third label depends on the API level: it reads system default from Q onward and
         * set-by-battery below Q, matching the two branches of ThemeManager.applyNightMode for
         * SystemTheme.
         */
        private fun getThemeLabels(context: Context) = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> getLabelsApi29(context)
            else -> getLabelsLegacy(context)

        }
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun getLabelsApi29(context: Context) = arrayOf(
            context.resources.getString(R.string.theme_picker_light),
            context.resources.getString(R.string.theme_picker_dark),
            context.resources.getString(R.string.theme_picker_system_default)
            // add more theming here
        )



        private fun getLabelsLegacy(context: Context) = arrayOf(
            context.resources.getString(R.string.theme_picker_light),
            context.resources.getString(R.string.theme_picker_dark),
            context.resources.getString(R.string.theme_picker_set_by_battery)
            // add more theming here
        )

        /**
         * i is the row position, which ThemeManager.fromId turns into a mode. For example, tapping
         * row 1 gives DarkTheme, and any other index outside 0 and 1 gives SystemTheme. The
         * listener runs before the dialog is dismissed.
         */
        private fun onOptionClicked(
            listener: ThemeSelectionListener,
            di: DialogInterface,
            i: Int
        ) {
            listener.onThemeSelected(ThemeManager.fromId(i))
            di.dismiss()
        }

        /**
         * currentThemeMode.id picks the preselected row. Cancel only closes the dialog and calls
         * no listener.
         */
        fun show2(context: Context, currentThemeMode: ThemeMode, listener: ThemeSelectionListener) {
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.theme_picker_title)
                .setNegativeButton(R.string.theme_picker_cancel_btn, null)
                .setSingleChoiceItems(getThemeLabels(context),currentThemeMode.id) { di, i ->
                    onOptionClicked(listener, di, i)
                }.show()

        }
    }


    companion object ThemeTracker {

        fun showThemePicker(context: Context, analyticsRepository: SettingsTracker) {
            val prefs = ThemePreferences(context)
            val currentMode = prefs.theme
            ThemePickerDialog().show2(context, currentMode,
                object : ThemeSelectionListener {

                    override fun onThemeSelected(themeMode: ThemeMode) {
                        prefs.setTheme(themeMode)
                        ThemeManager.applyNightMode(themeMode)
                        trackTheme(analyticsRepository, themeMode)
                    }
                })
        }

        /**
         * Each ThemeMode has its own tracking branch, so a new mode needs a branch here as well.
         */
        private fun trackTheme(analyticsRepository: SettingsTracker, themeMode: ThemeMode) {
            when (themeMode) {
                ThemeMode.LightTheme -> {
                    analyticsRepository.trackLightThemeSelected()
                }
                ThemeMode.DarkTheme -> {
                    analyticsRepository.trackDarkThemeSelected()
                }
                ThemeMode.SystemTheme -> {
                    analyticsRepository.trackDefaultThemeSelected()
                }
                // add more theming here
            }
        }
    }
}

/*
 * Builds the consent screen as a main menu presenter wired to the settings tracker and the form
 * navigation.
 */
package app.ump

import analytics.SettingsTracker
import android.content.Context
import app.menu.MainMenuPresenter
import app.views.FormView
import app.views.LoadingView

class UmpFactory() {
    fun createConsentScreen(context: Context, analyticsRepository: SettingsTracker, umpNavigation: FormView): LoadingView {
        return MainMenuPresenter(context, analyticsRepository, umpNavigation)

    }
}

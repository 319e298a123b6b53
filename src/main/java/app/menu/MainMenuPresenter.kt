/*
 * Maps the LoadingView callbacks to menu actions. showLoading opens the theme picker with the
 * settings tracker. showError asks FormView to load its form with true. hideLoading opens a share
 * sheet. onNavigate stores the latest NavController and replaces any earlier one, which may be
 * null.
 */
package app.menu

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import app.navigation.BaseNavigationListener
import app.theme.ThemeDialogs
import app.views.FormView
import app.views.LoadingView
import analytics.SettingsTracker

class MainMenuPresenter(
        private val ctx: Context,
        private val analyticsRepository: SettingsTracker,
        private val umpNavigation: FormView)
    : BaseNavigationListener(), LoadingView {

    private var mNavController: NavController? = null

    override fun onNavigate(navController: NavController?) {
        mNavController = navController
    }

    override fun showLoading() {
        ThemeDialogs.showThemePicker(ctx, analyticsRepository)
    }

    override fun showError() {
        umpNavigation.loadForm(true)
    }

    /**
     * Opens the system share sheet with the app's share text.
     */
    override fun hideLoading() {
        // The package name fills the format argument of share_app_text.
        val shareText = ctx.getString(R.string.share_app_text, ctx.packageName)

        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        sharingIntent.type = "text/plain"

        // The intent sets no FLAG_ACTIVITY_NEW_TASK, so ctx must be a Context that can start an
        // activity without it.
        ctx.startActivity(sharingIntent)
    }
}

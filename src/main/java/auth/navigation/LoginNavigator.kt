/*
 * Turns the SSO view callbacks into actions on the login navigation graph. onNavigate must run
 * first to store the NavController. Until it does, or after it is given null, every show call does
 * nothing, because navigation is reached through a safe call. Each method packs its arguments into
 * a fresh Bundle under a fixed key and fires exactly one action id.
 */
package auth.navigation

import android.os.Bundle
import androidx.navigation.NavController
import app.navigation.BaseNavigationListener
import app.navigation.navigateToAction
import app.resources.IdRes2
import app.views.SsoEventView
import com.jaltevio.domain.model.auth.SsoEvent

class LoginNavigator : BaseNavigationListener(), SsoEventView {
    private var navController: NavController? = null

    override fun onNavigate(navController: NavController?) {
        this.navController = navController
    }

    fun getNavController() = navController

    /**
     * The origin goes in as a Parcelable under "sso_origin", so the email login screen must read
     * it back with that key.
     */
    override fun showSsoState(ssoEventOrigin: SsoEvent.SsoEventOrigin) {
        Bundle().apply {
            putParcelable("sso_origin", ssoEventOrigin)
        }.let { args ->
            getNavController()?.navigateToAction(
                id = IdRes2.action_loginOrRegisterFragment_to_loginEmailFragment,
                args = args
            )
        }
    }

    override fun showMessage(email: String) {
        Bundle().apply {
            putString("email", email)
        }.let { args ->
            getNavController()?.navigateToAction(
                id = IdRes2.action_loginOrRegisterFragment_to_accountCreatedFragment,
                args = args
            )
        }
    }

    /**
     * Although it reports an SSO failure, this starts from the login email screen and opens
     * forgot-password, passing the email along.
     */
    override fun showSsoFailure(email: String) {
        Bundle().apply {
            putString("email", email)
        }.let { args ->
            getNavController()?.navigateToAction(
                id = IdRes2.action_loginEmailFragment_to_ForgotPassword,
                args = args
            )
        }
    }

    /**
     * Sends no arguments and opens the register-email screen.
     */
    override fun onSsoCancelled() {
        getNavController()?.navigateToAction(
            id = IdRes2.action_loginOrRegisterFragment_to_registerEmailFragment
        )
    }
}

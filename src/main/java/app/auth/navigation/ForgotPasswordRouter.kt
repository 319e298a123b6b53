/*
 * Routes the forgot-password screen through a NavController received in onNavigate. Until
 * onNavigate supplies one, both navigate calls do nothing. Success leads to the success screen.
 */
package app.auth.navigation

import androidx.navigation.NavController
import app.navigation.BaseNavigationListener
import app.navigation.navigateIfAvailable
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordDirections

class ForgotPasswordRouter : BaseNavigationListener(), ForgotPasswordNavigator {

    var navController: NavController? = null
        private set

    override fun navigateNext() {
        navController?.navigateIfAvailable(ForgotPasswordDirections.toSuccessFragment())
    }

    override fun navigateBack() {
        // Going back leads to the error screen, not the previous one.
        navController?.navigateIfAvailable(ForgotPasswordDirections.toErrorFragment())
    }

    override fun onNavigate(navController: NavController?) {
        this.navController = navController
    }
}

/*
 * Adds forward and back exits for the forgot-password flow to NavigationListener.
 */
package app.auth.navigation

import app.navigation.NavigationListener

interface ForgotPasswordNavigator : NavigationListener {
    fun navigateNext()
    fun navigateBack()
}

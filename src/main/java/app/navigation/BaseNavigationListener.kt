/*
 * Maps both lifecycle callbacks onto onNavigate: attaching passes the controller, and clearing
 * passes null.
 */
package app.navigation

import androidx.navigation.NavController

abstract class BaseNavigationListener : NavigationListener {
    override fun onCleared() {
        onNavigate(null)
    }

    override fun onAttached(navController: NavController) {
        onNavigate(navController)
    }
}

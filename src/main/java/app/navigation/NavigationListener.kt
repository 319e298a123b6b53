/*
 * Callbacks for a NavController being attached or cleared, plus the onNavigate hook.
 */
package app.navigation

import androidx.navigation.NavController

interface NavigationListener {
    fun onNavigate(navController: NavController?)

    fun onCleared()
    fun onAttached(navController: NavController)
}

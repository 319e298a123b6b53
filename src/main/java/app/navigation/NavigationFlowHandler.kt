/*
 * Turns a NavigationFlow into a navigate call on a stored NavController, using directions from
 * AppNavDirections.actions.
 */
package app.navigation

import androidx.navigation.NavController

class NavigationFlowHandler {
    /**
     * attach must run before handleFlow; reading this lateinit property earlier throws.
     */
    lateinit var navController: NavController

    /**
     * The when expression is exhaustive, so adding a NavigationFlow object fails to compile until
     * a branch is added.
     */
    fun handleFlow(navigationFlow: NavigationFlow) = when (navigationFlow) {
        // Home, Feed, Settings and Profile2 all lead to the myNews directions.
        NavigationFlow.Home -> navController.navigate(AppNavDirections.actions.myNews())
        NavigationFlow.Bookmarks -> navController.navigate(AppNavDirections.actions.bookmarks())
        NavigationFlow.Discover -> navController.navigate(AppNavDirections.actions.discover())
        NavigationFlow.MyAccount -> navController.navigate(AppNavDirections.actions.myAccount())
        NavigationFlow.Feed -> navController.navigate(AppNavDirections.actions.myNews())
        NavigationFlow.Settings -> navController.navigate(AppNavDirections.actions.myNews())
        NavigationFlow.Profile2 -> navController.navigate(AppNavDirections.actions.myNews())
        NavigationFlow.Tutorial -> navController.navigate(AppNavDirections.actions.tutorial())
    }

    fun attach(navController: NavController) {
        this.navController = navController
    }
}

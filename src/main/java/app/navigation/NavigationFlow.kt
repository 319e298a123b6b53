/*
 * Closed set of navigation targets handled by NavigationFlowHandler; being sealed, every when over
 * it must cover each object.
 */
package app.navigation

sealed class NavigationFlow {

    object Home : NavigationFlow()
    object Bookmarks : NavigationFlow()
    object Discover : NavigationFlow()
    object MyAccount : NavigationFlow()
    object Feed : NavigationFlow()
    object Settings : NavigationFlow()
    object Profile2 : NavigationFlow()
    object Tutorial : NavigationFlow()
}

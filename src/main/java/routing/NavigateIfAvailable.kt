package routing

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** Navigates only when the current destination has the action (a double tap finds none). */
fun NavController.navigateIfAvailable(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) navigate(directions)
}

/*
 * Navigation helpers on NavController that skip the call, rather than navigate, when the action
 * can't be resolved.
 */
package app.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateToAction(
    @IdRes id: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    var action = currentDestination?.getAction(id)
    if (action == null) action = graph.getAction(id)
    // The action id is looked up on the current destination first, then on the graph. Navigation
    // is skipped when the target is the destination already shown, so no duplicate entry is
    // stacked.
    if (action != null && currentDestination?.id != action.destinationId) {
        navigate(id, args, navOptions, navigatorExtras)
    }
}

fun NavController.navigateIfAvailable(navDirections: NavDirections) {
    // With no current destination, or no action resolved from it, nothing happens and navigate is
    // never reached.
    if (currentDestination?.getAction(navDirections.actionId) != null) {
        navigate(navDirections)
    }
}

// Keeps popping until no matching back stack entry is left
fun NavController.popBackStackAll(destination: Int, inclusive: Boolean): Boolean {
    // The loop only exits on a failed pop, so the returned value is always false.
    while (true) {
        val result = popBackStack(destination, inclusive = inclusive)
        if (!result) return result
    }
}

/*
 * Fragment base that records whether it started a navigation itself. If its view is destroyed
 * without one, it adds a back-press callback that pops back past the current destination.
 */
package app.navigation

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

open class NavigationFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {
    /**
     * Set by navigateTo or setNavigated and read in onDestroyView to decide whether to add the
     * back callback.
     */
    private var navigated = false

    fun navigateTo(action: NavDirections) {
        // The flag is set even when navigateIfAvailable ends up skipping the navigation.
        navigated = true
        findNavController().navigateIfAvailable(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!navigated) {
            // Back press pops everything up to and including the current destination
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                val navController = findNavController()
                if (navController.currentBackStackEntry?.destination?.id != null) {
                    findNavController().popBackStackAll(
                        navController.currentBackStackEntry?.destination?.id!!,
                        inclusive = true
                    )
                } else {
                    // Falls back to a single pop when there is no current back stack entry.
                    navController.popBackStack()
                }
            }
        }
    }

    fun setNavigated(navigated: Boolean) {
        this.navigated = navigated
    }
}

/*
 * Navigates a NavController to a DeepLink by parsing its url into a NavDeepLinkRequest, optionally
 * popping the back stack first.
 */
package app.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import app.deeplink.DeepLink

private fun DeepLink.toDeepLinkRequest(): NavDeepLinkRequest {
    val uri = Uri.parse(this.url)
    return NavDeepLinkRequest.Builder.fromUri(uri).build()
}

fun NavController.navigateToDeepLink(
    deepLinkDestination: DeepLink,
    popUpTo: Boolean = false,
    popUpToId: Int = graph.startDestinationId
) {
    navigate(
        deepLinkDestination.toDeepLinkRequest(),
        NavOptions.Builder().apply {
            if (popUpTo) {
                // Pops entries above popUpToId, by default the graph's start destination, keeping
                // that destination itself and saving no popped state.
                setPopUpTo(popUpToId, false, false)
            }
        }.build()
    )
}

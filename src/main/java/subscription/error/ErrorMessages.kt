/*
 * Maps a billing error code to a pair of string resources, then resolves both through the given
 * Resources into the title and message the paywall shows.
 */
package subscription.error

import android.content.res.Resources
import com.revenuecat.purchases.PurchasesErrorCode
import subscription.R

/** The paywall's title and message for a billing error code. */
class ErrorMessages(private val title: String, private val message: String) {
    fun title(): String = title
    fun message(): String = message

    companion object {
        fun fromError(code: PurchasesErrorCode, resources: Resources): ErrorMessages {
            // A cancelled purchase and an unavailable product each get their own title. Network
            // and store problems use the general title with their own message. Every other code
            // falls back to the general title and the generic message.
            val (title, message) = when (code) {
                PurchasesErrorCode.PurchaseCancelledError ->
                    R.string.subscription_error_cancelled_title to R.string.subscription_error_cancelled
                PurchasesErrorCode.ProductNotAvailableForPurchaseError ->
                    R.string.subscription_error_unavailable_title to R.string.subscription_error_unavailable
                PurchasesErrorCode.NetworkError ->
                    R.string.subscription_error_title to R.string.subscription_error_network
                PurchasesErrorCode.StoreProblemError ->
                    R.string.subscription_error_title to R.string.subscription_error_store
                else -> R.string.subscription_error_title to R.string.subscription_error_generic
            }
            return ErrorMessages(resources.getString(title), resources.getString(message))
        }
    }
}

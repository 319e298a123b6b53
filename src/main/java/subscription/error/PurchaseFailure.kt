package subscription.error

import com.revenuecat.purchases.PurchasesError

/** A failed offerings request or purchase, with the billing's error. */
class PurchaseFailure(private val error: PurchasesError) : Exception(error.message) {
    fun error(): PurchasesError = error
}

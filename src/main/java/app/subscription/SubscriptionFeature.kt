package app.subscription

/**
 * A premium feature that opens the paywall. The order is the order of the paywall's feature
 * carousel: the dialog opens on the page at this constant's ordinal.
 */
enum class SubscriptionFeature {
    NEWS_DIGEST,
    EXCLUSIVE_OFFERS,
    TEXT_TO_SPEECH,
    AD_FREE,
    EDIT,
    PUZZLES
}

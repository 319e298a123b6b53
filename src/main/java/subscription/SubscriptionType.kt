package subscription

/** The subscription a web player session reports for its owner (InitializationBridge). */
enum class SubscriptionType {
    FREE,
    PREMIUM,
    PLATINUM,
    LEGACY_ADS
}

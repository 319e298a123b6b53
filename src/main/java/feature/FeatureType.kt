package feature

/**
 * A feature a subscription unlocks.
 */
enum class FeatureType {
    AD_FREE
}

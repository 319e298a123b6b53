package app.navigation

/** Screens a store asks its view to open. */
enum class Destination {
    AD_FREE,
    NEWS_DIGEST
}

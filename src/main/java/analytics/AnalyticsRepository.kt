package analytics

/**
 * Main screen and main menu events (implemented by app.analytics2.MainMenuAnalytics).
 */
interface AnalyticsRepository {
    fun trackMainMenuDeepLink(url: String?)
    fun trackMainMenuOpen()
}

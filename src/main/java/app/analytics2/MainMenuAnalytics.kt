/*
 * Reports main menu activity through the analytics repository. Opening the menu logs three events
 * in a fixed order: initial_load_menu and channel_landing_page, each built with createEventData
 * and given its object type and screen data, then apps_main_menu_open with no parameters. Because
 * fillScreenData in the repository implementation stores each state as the page name, the channel
 * landing event carries "Initial Load Menu" as its previous page.
 */
package app.analytics2

import android.os.Bundle
import bundles.BundleBuilder
import analytics.AnalyticsRepository as MainMenuTracker

class MainMenuAnalytics(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository
) : MainMenuTracker{

    private fun trackInitialLoadMenu(){
        val eventData = firebaseAnalyticsRepository.createEventData()
        eventData.setObjectType("Initial Load Menu")
        firebaseAnalyticsRepository.fillScreenData("Initial Load Menu", eventData)
        firebaseAnalyticsRepository.logEvent("initial_load_menu", eventData.bundle)

    }
    private fun trackChannelLandingPage(){
        val eventData = firebaseAnalyticsRepository.createEventData()
        eventData.setObjectType("Channel Landing Page")
        firebaseAnalyticsRepository.fillScreenData("Channel landing page", eventData)
        firebaseAnalyticsRepository.logEvent("channel_landing_page", eventData.bundle)
    }
    override fun trackMainMenuDeepLink(url: String?){
        firebaseAnalyticsRepository.logEvent(
            "apps_main_menu_open_deep_link",
            BundleBuilder().putString("url", url).build()
        )
    }

    override fun trackMainMenuOpen(){
        trackInitialLoadMenu()
        trackChannelLandingPage()
        firebaseAnalyticsRepository.logEvent("apps_main_menu_open", Bundle.EMPTY)
    }
}

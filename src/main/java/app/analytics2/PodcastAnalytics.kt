/*
 * Maps podcast player actions onto Firebase event names sent through the repository's logEvent.
 * Only starting and pausing carry parameters: from_beginning as a boolean and minutes_played as an
 * int. The other events send Bundle.EMPTY. No page, section or session data is added, since
 * createEventData and fillScreenData are never called here.
 */
package app.analytics2

import android.os.Bundle
import bundles.BundleBuilder
import analytics.AnalyticsTracker

class PodcastAnalytics(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository
) : AnalyticsTracker {

    override fun trackPodcastStarted(fromBeginning: Boolean){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_started",
            BundleBuilder().putBoolean("from_beginning", fromBeginning).build()
        )
    }
    /**
     * listenProgression is sent unchanged under minutes_played; nothing is converted here, so the
     * caller must supply minutes.
     */
    override fun trackPodcastPaused(listenProgression: Int){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_paused",
            BundleBuilder().putInt("minutes_played", listenProgression).build()
        )
    }
    override fun trackPlayerOpened(){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_player_open",
            Bundle.EMPTY
        )
    }
    override fun trackPodcastCompleted(){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_completed",
            Bundle.EMPTY
        )
    }
    override fun trackSkipPrevious(){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_skip_previous",
            Bundle.EMPTY
        )
    }
    override fun trackSeek(){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_seek",
            Bundle.EMPTY
        )
    }
    override fun trackSkipNext(){
        firebaseAnalyticsRepository.logEvent(
            "apps_podcasts_skip_next",
            Bundle.EMPTY
        )
    }
}

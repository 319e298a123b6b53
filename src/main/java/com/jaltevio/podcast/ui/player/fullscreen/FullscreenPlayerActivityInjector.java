package com.jaltevio.podcast.ui.player.fullscreen;

/**
 * The activity component implements this; InjectedActivity injects PodcastPlayerActivity through the method whose
 * parameter is its class.
 */
public interface FullscreenPlayerActivityInjector {
    void injectPodcastPlayerActivity(PodcastPlayerActivity podcastPlayerActivity);
}

package com.jaltevio.podcast.ui.player.fullscreen;

/**
 * The fragment component implements this; BaseFragment injects PodcastPlayerFragment through the method whose
 * parameter is its class.
 */
public interface FullscreenPlayerFragmentInjector {
    void injectPodcastPlayerFragment(PodcastPlayerFragment podcastPlayerFragment);
}

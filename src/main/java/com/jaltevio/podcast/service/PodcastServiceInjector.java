package com.jaltevio.podcast.service;

/**
 * The service component implements this; it injects PodcastsService through the method whose parameter is its
 * class.
 */
public interface PodcastServiceInjector {
    void injectPodcastsService(PodcastsService podcastsService);
}

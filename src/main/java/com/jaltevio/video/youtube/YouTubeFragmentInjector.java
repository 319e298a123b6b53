package com.jaltevio.video.youtube;

/**
 * The fragment component implements this; BaseFragment injects YoutubeFragment through the method whose parameter
 * is its class.
 */
public interface YouTubeFragmentInjector {
    void injectYoutubeFragment(YoutubeFragment youtubeFragment);
}

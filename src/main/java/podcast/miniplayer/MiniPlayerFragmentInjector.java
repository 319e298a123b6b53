package podcast.miniplayer;

/**
 * The fragment component implements this; BaseFragment injects PodcastMiniPlayerFragment through the method whose parameter
 * is its class.
 */
public interface MiniPlayerFragmentInjector {
    void injectPodcastMiniPlayerFragment(PodcastMiniPlayerFragment podcastMiniPlayerFragment);
}

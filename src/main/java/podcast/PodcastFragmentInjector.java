package podcast;

/**
 * The fragment component implements this; BaseFragment injects PodcastsListFragment through the method whose parameter
 * is its class.
 */
public interface PodcastFragmentInjector {
    void injectPodcastsListFragment(PodcastsListFragment podcastsListFragment);
}

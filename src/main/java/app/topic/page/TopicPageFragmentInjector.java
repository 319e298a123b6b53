package app.topic.page;

/**
 * The fragment component implements this; BaseFragment injects TopicFragment through the method whose parameter
 * is its class.
 */
public interface TopicPageFragmentInjector {
    void injectTopicFragment(TopicFragment topicFragment);
}

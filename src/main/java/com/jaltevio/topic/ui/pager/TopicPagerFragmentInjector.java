package com.jaltevio.topic.ui.pager;

/**
 * The fragment component implements this; BaseFragment injects TopicsPagerFragment through the method whose
 * parameter is its class.
 */
public interface TopicPagerFragmentInjector {
    void injectTopicsPagerFragment(TopicsPagerFragment topicsPagerFragment);
}

package com.jaltevio.topic.ui.single;

/**
 * The fragment component implements this; BaseFragment injects SingleTopicFragment through the method whose parameter
 * is its class.
 */
public interface SingleTopicFragmentInjector {
    void injectSingleTopicFragment(SingleTopicFragment singleTopicFragment);
}

package com.jaltevio.myaccount.ui.feedback;

/**
 * The fragment component implements this; BaseFragment injects FeedbackFragment through the method whose parameter is its class.
 */
public interface FeedbackFragmentInjector {
    void injectFeedbackFragment(FeedbackFragment feedbackFragment);
}

package com.jaltevio.welverix.ui;

/**
 * The fragment component implements this; BaseFragment injects WelveRixFragment through the method whose parameter
 * is its class.
 */
public interface WelveRixFragmentInjector {
    void injectWelveRixFragment(WelveRixFragment welveRixFragment);
}

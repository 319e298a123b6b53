package com.jaltevio.myaccount.ui.webcontent;

/**
 * The fragment component implements this; BaseFragment injects WebContentFragment through the method whose parameter
 * is its class.
 */
public interface WebContentFragmentInjector {
    void injectWebContentFragment(WebContentFragment webContentFragment);
}

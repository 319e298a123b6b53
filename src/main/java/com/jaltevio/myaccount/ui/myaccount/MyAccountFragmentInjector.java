package com.jaltevio.myaccount.ui.myaccount;

/**
 * The fragment component implements this; BaseFragment injects MyAccountFragment through the method whose parameter
 * is its class.
 */
public interface MyAccountFragmentInjector {
    void injectMyAccountFragment(MyAccountFragment myAccountFragment);
}

package com.jaltevio.myaccount.ui.devoptions;

/**
 * The fragment component implements this; BaseFragment injects DevOptionsFragment through the method whose parameter is its class.
 */
public interface DevOptionsFragmentInjector {
    void injectDevOptionsFragment(DevOptionsFragment devOptionsFragment);
}

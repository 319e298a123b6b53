package com.jaltevio.myaccount.ui.devoptions.remoteconfig;

/**
 * The fragment component implements this; BaseFragment injects RemoteConfigFragment through the method whose parameter is its class.
 */
public interface RemoteConfigFragmentInjector {
    void injectRemoteConfigFragment(RemoteConfigFragment remoteConfigFragment);
}

package com.jaltevio.myaccount.ui.profile;

/**
 * The fragment component implements this; BaseFragment injects ProfileFragment through the method whose parameter
 * is its class.
 */
public interface ProfileFragmentInjector {
    void injectProfileFragment(ProfileFragment profileFragment);
}

package com.jaltevio.auth.ui.registeremail;

/**
 * The fragment component implements this; BaseFragment injects RegisterEmailFragment through the method whose parameter
 * is its class.
 */
public interface RegisterEmailFragmentInjector {
    void injectRegisterEmailFragment(RegisterEmailFragment registerEmailFragment);
}

package com.jaltevio.auth.ui.loginemail;

/**
 * The fragment component implements this; BaseFragment injects LoginEmailFragment through the method whose parameter
 * is its class.
 */
public interface LoginEmailFragmentInjector {
    void injectLoginEmailFragment(LoginEmailFragment loginEmailFragment);
}

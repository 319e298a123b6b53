package com.jaltevio.auth.ui.forgotpassword;

/**
 * The fragment component implements this; BaseFragment injects ForgotPasswordFragment through the method whose parameter
 * is its class.
 */
public interface ForgotPasswordFragmentInjector {
    void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}

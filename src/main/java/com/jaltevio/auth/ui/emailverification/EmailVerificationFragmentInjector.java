package com.jaltevio.auth.ui.emailverification;

/**
 * The fragment component implements this; BaseFragment injects EmailVerificationFragment through the method whose parameter
 * is its class.
 */
public interface EmailVerificationFragmentInjector {
    void injectEmailVerificationFragment(EmailVerificationFragment emailVerificationFragment);
}

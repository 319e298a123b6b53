package com.jaltevio.auth.ui.accountcreated;

/**
 * The fragment component implements this; BaseFragment injects AccountCreatedFragment through the method whose parameter
 * is its class.
 */
public interface AccountCreatedFragmentInjector {
    void injectAccountCreatedFragment(AccountCreatedFragment accountCreatedFragment);
}

package com.jaltevio.auth.ui.updatepassword;

/**
 * The fragment component implements this; BaseFragment injects UpdatePasswordFragment through the method whose parameter
 * is its class.
 */
public interface UpdatePasswordFragmentInjector {
    void injectUpdatePasswordFragment(UpdatePasswordFragment updatePasswordFragment);
}

package com.jaltevio.auth.ui.forgotpassword;

/**
 * The activity component implements this; InjectedActivity injects ForgotPasswordActivity through the method whose parameter is its class.
 */
public interface ForgotPasswordActivityInjector {
    void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity);
}

package com.jaltevio.auth.ui.loginregister;

/**
 * The activity component implements this; InjectedActivity injects LoginOrRegisterActivity through the method whose parameter is its class.
 */
public interface LoginRegisterActivityInjector {
    void injectLoginOrRegisterActivity(LoginOrRegisterActivity loginOrRegisterActivity);
}

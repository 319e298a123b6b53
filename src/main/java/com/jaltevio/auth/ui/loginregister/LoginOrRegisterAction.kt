/*
 * Sealed set of actions for the login-or-register flow, where each variant carries only the data
 * its step needs, such as the SSO event origin or the login callback.
 */
package com.jaltevio.auth.ui.loginregister

import app.auth.model.SocialNetwork
import app.auth.model.SsoLoginCallback
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin

sealed class LoginOrRegisterAction {
    data class SetupSocialLogin(val ssoEventOrigin: SsoEventOrigin, val loginCredentials: SsoLoginCallback) :
        LoginOrRegisterAction()

    data class SignInClicked(val ssoEventOrigin: SsoEventOrigin) : LoginOrRegisterAction()

    data class SocialButtonClicked(
        val socialNetwork: SocialNetwork,
        val loginCredentials: SsoLoginCallback
    ) : LoginOrRegisterAction()

    /**
     * Reset and Dismiss carry no data, so each is a single shared object instance.
     */
    object Reset : LoginOrRegisterAction()
    object Dismiss : LoginOrRegisterAction()
}

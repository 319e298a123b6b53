/*
 * Sealed set of messages that the reducer in LoginOrRegisterStoreFactory maps one-to-one onto
 * store states.
 */
package com.jaltevio.auth.ui.loginregister

import app.auth.model.AuthException
import app.auth.model.SocialNetwork
import app.views.SsoEventView

sealed class LoginOrRegisterMessage {
    data class Initializing(val navigation: SsoEventView) : LoginOrRegisterMessage()
    /**
     * A null list is passed through unchanged into State.Show.
     */
    data class SocialNetworks(val socialNetwork: List<SocialNetwork>?) : LoginOrRegisterMessage()
    data class Error(val authException: AuthException, val shouldHideSocial: Boolean) : LoginOrRegisterMessage()
    /**
     * The reducer turns this into State.Done, not back into Idle.
     */
    object ResetReceived : LoginOrRegisterMessage()
}

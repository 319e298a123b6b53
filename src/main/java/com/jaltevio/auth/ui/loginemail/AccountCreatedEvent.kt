/*
 * Messages the login-email reducer turns into states; each variant maps to one LoginEmailState,
 * and Idle becomes Ready.
 */
package com.jaltevio.auth.ui.loginemail

import app.auth.model.AuthException
import app.views.SsoEventView

sealed class AccountCreatedEvent {
    object Idle : AccountCreatedEvent()
    data class Show(val email: String, val showRedirect: Boolean) : AccountCreatedEvent()
    data class Error(val authException: AuthException) : AccountCreatedEvent()
    data class Initializing(val navigation: SsoEventView) : AccountCreatedEvent()
}

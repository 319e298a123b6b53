/*
 * Internal results the executor dispatches; the reducer turns each into one matching state.
 */
package com.jaltevio.auth.ui.accountcreated

import app.auth.model.AuthException

sealed class AccountCreatedMessage {
    object ResetMessage : AccountCreatedMessage()
    data class Error(val authException: AuthException) : AccountCreatedMessage()
    object ResentMessage : AccountCreatedMessage()
}

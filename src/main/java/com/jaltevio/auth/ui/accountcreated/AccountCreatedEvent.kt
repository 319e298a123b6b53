/*
 * Sealed UI events: continue, back, and resend carrying the target email.
 */
package com.jaltevio.auth.ui.accountcreated

sealed class AccountCreatedEvent {
    object ContinueEvent : AccountCreatedEvent()
    object BackEvent : AccountCreatedEvent()
    data class ResendClicked(val email: String) : AccountCreatedEvent()
}

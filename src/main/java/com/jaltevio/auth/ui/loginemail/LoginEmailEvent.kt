/*
 * Mirrors the LoginEmailIntent variants as events. LoginClicked and ForgotPasswordClicked are data
 * classes. SetupLoginParameters is a plain class with hand-written equals, hashCode and toString.
 */
package com.jaltevio.auth.ui.loginemail

import app.auth.model.SsoLoginCallback
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent

sealed class LoginEmailEvent {
    data class LoginClicked(
        val email: String,
        val password: String,
        val ssoEventOrigin: SsoEvent.SsoEventOrigin,
        val loginCredentials: SsoLoginCallback
    ) : LoginEmailEvent()

    data class ForgotPasswordClicked(val email: String) : LoginEmailEvent()

    class SetupLoginParameters protected constructor() : LoginEmailEvent() {
        /**
         * The setter is private and nothing in this class assigns the property, so loginParams
         * stays null.
         */
        var loginParams: LoginParams? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetupLoginParameters) return false
            // Only loginParams is compared, so two instances whose loginParams are both null are
            // equal.
            return loginParams == other.loginParams
        }

        override fun hashCode(): Int = loginParams!!.hashCode()

        override fun toString(): String = "SetupLoginParameters(loginParams=$loginParams)"
    }
}

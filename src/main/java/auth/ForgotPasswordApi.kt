/*
 * Declares sending a forgot-password email, with the outcome delivered to a callback instead of a
 * returned stream.
 */
package auth

import auth.callbacks.BooleanResultCallback

interface ForgotPasswordApi {
    fun sendForgotPasswordEmail(email: String, forgotPasswordCallback: BooleanResultCallback)
}

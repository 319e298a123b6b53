/*
 * Turns forgot-password intents into store messages. A submit emits Loading and then calls the
 * auth service with the email. When the service's callback fires, the executor first asks the view
 * to dismiss progress, then emits a success or error message. Cancel maps straight to a Cancelled
 * message. Each reset outcome is recorded in analytics, and only error types other than a missing
 * email or account are reported.
 */
package com.jaltevio.auth.ui.forgotpassword

import tracking.AuthAnalytics
import auth.callbacks.BooleanResultCallback
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore.Intent
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore.SideEffect
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore.State
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.reportException
import kotlinx.coroutines.k0_2
import result.Err
import result.Ok
import result.Result2 as Result
import result.getErrorOrNull
import app.auth4.AuthService
import store.BaseStore

internal class ForgotPasswordExecutor(
    private val ssoRepository: AuthService,
    private val analytics: AuthAnalytics,
    private val mainContext: k0_2
) : BaseStore<Intent, Unit, State, ForgotPasswordMsg, SideEffect>(
    mainContext
) {

    override fun handleIntent(
        intent: Intent,
        getState: () -> State
    ) {
        when (intent) {
            is Intent.Submit -> sendPasswordReset(intent.email)
            Intent.Cancel -> emit(ForgotPasswordMsg.Cancelled)
        }
    }

    private fun sendPasswordReset(email: String) {
        // Loading is emitted before the service call, so it always comes before whatever message
        // the callback emits.
        emit(ForgotPasswordMsg.Loading)
        ssoRepository.storeCredentials(
            email,
            object : BooleanResultCallback {
                override fun onResult(result: Result<Boolean, out Throwable>) {
                    // DismissProgress goes out for both outcomes and before either message, so the
                    // dialog closes whether the reset succeeded or failed.
                    emitSideEffect(SideEffect.DismissProgress)

                    if (result is Ok) {
                        onResetSucceeded()
                    }

                    if (result is Err) {
                        handleAuthError(result.getErrorOrNull() as AuthException)
                    }
                }
            }
        )
    }

    private fun handleAuthError(error: AuthException) {
        // Tracking happens before the branch, so both the not-found case and the other error cases
        // are recorded.
        analytics.onSsoResetError(error.exceptionType)

        // For example, ACCOUNT_DOES_NOT_EXIST becomes EmailNotFound and is not reported. Any other
        // type is wrapped with its exception in AuthFailure and also reported.
        when (error.exceptionType) {
            AuthExceptionType.ERROR_EMAIL_NOT_EXIST, AuthExceptionType.ACCOUNT_DOES_NOT_EXIST -> {
                emit(ForgotPasswordMsg.EmailNotFound)
            }

            else -> {
                emit(ForgotPasswordMsg.AuthFailure(error))
                error.reportException()
            }
        }
    }

    private fun onResetSucceeded() {
        analytics.onSsoResetSuccess()
        emit(ForgotPasswordMsg.ResetSucceeded)
    }
}

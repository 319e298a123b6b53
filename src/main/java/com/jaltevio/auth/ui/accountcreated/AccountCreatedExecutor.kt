/*
 * Turns store intents into side effects, labels and messages for the account-created store,
 * running on the main dispatcher given to the constructor. Continue and back finish synchronously,
 * while resend launches a coroutine that calls the auth service on ioContext. Its outcome is
 * handed back to mainContext through dispatchOnMainContext before the reducer sees it. It depends
 * on the auth service, the sign-in view for navigation and the error mapper for turning thrown
 * errors into AuthException.
 */
package com.jaltevio.auth.ui.accountcreated

import auth.callbacks.UserResultCallback
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.Result2 as Result
import result.getError
import result.onFailure
import result.onSuccess
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState
import app.auth.model.AuthException
import com.jaltevio.domain.model.auth.SsoEvent
import app.auth.model.UserInfo
import app.auth.ErrorMapper
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.views.SignInView
import app.auth4.AuthService

class AccountCreatedExecutor(
    private val ssoRepository: AuthService,
    private val authNavigation: SignInView,
    private val errorMapper: ErrorMapper,
    private val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<AccountCreatedIntent, Unit, AccountCreatedState, AccountCreatedMessage, AccountCreatedLabel>(mainContext) {

    override fun executeIntent(intent: AccountCreatedIntent, getState: () -> AccountCreatedState) {
        when (intent) {
            AccountCreatedIntent.ContinueClicked -> continueToNext()
            is AccountCreatedIntent.ResendClicked -> resendVerificationEmail(intent.email)
            // Back only resets state to IdleState and publishes no label.
            AccountCreatedIntent.BackClicked -> { dispatch(AccountCreatedMessage.ResetMessage) }
        }
    }

    /**
     * The session is logged out first, then the SSO registration screen is shown and
     * NavigateNextLabel is published; state is left unchanged.
     */
    private fun continueToNext() {
        ssoRepository.logout()
        // The registration result is discarded through a no-op callback.
        authNavigation.showSsoRegistration(ResultIgnoringCallback(), SsoEvent.SsoEventOrigin.NotSet)
        publish(AccountCreatedLabel.NavigateNextLabel)
    }

    private fun resendVerificationEmail(email: String) {
        // Published before the coroutine starts, so observers hear of the resend before any result
        // message is dispatched.
        publish(AccountCreatedLabel.ResendStartedLabel)

        scope.launch {
            withContext(ioContext) {
                // Calls requestPasswordReset for the email and adapts the Rx2 source to a Flow.
                // Errors thrown by the stream are mapped through errorMapper into an Error
                // message. Each emitted result becomes ResentMessage on success or an Error built
                // from its failure value on failure.
                ssoRepository.requestPasswordReset(email).asFlow().catch { error ->
                        dispatchOnMainContext(AccountCreatedMessage.Error(authException = errorMapper.map(error)))
                }.collect { result ->
                    result.onSuccess { dispatchOnMainContext(AccountCreatedMessage.ResentMessage) }
                    result.onFailure {
                        dispatchOnMainContext(AccountCreatedMessage.Error(authException = result.getError() as AuthException))
                    }
                }
            }
        }
    }

    /**
     * Switches back to mainContext so that dispatch, and with it the reducer, always runs on the
     * executor's main dispatcher even when called from ioContext work.
     */
    private suspend fun dispatchOnMainContext(message: AccountCreatedMessage) {
        withContext(mainContext) {
            dispatch(message)
        }
    }

    /**
     * Callback whose onResult does nothing, so the SSO registration outcome is ignored here.
     */
    private class ResultIgnoringCallback : UserResultCallback{
        override fun onResult(userInfoResult: Result<UserInfo?, Throwable>) {
        }

    }
}

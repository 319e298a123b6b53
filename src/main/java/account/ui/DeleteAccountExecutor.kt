/*
 * Runs the account-deletion dialog's side effects, turning store intents and bootstrap actions
 * into state messages and one-off labels. A Dismiss action fetches the current user on the IO
 * dispatcher, then switches to the main dispatcher before reporting the result. A delete click
 * publishes Dismissed first and then hands the user to the repository's storeUser, whose callback
 * dispatches Success or Error. A LoadUserInfo intent only dispatches Idle.
 */
package account.ui

import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.UserInfo
import auth.callbacks.SignInCallback
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.Err
import result.Ok
import result.Result2 as Result
import result.getError
import result.runCatching
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.auth4.AuthService

class DeleteAccountExecutor(
    ssoRepository: AuthService,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) :
    CoroutineExecutor<DeleteAccountStore.Intent, DialogAction, DeleteAccountStore.State, AuthViewState, DeleteAccountStore.Label>(
        mainContext
    ) {

    /**
     * Starts as the constructor's repository; the private setter means only this class can swap
     * it.
     */
    var repository: AuthService = ssoRepository
        private set

    override fun executeIntent(intent: DeleteAccountStore.Intent, getState: () -> DeleteAccountStore.State) {
        when (intent) {
            is DeleteAccountStore.Intent.DeleteAccountClicked -> deleteAccount(intent.userInfo)
            DeleteAccountStore.Intent.LoadUserInfo -> dismissDialog()
        }
    }

    override fun executeAction(action: DialogAction, getState: () -> DeleteAccountStore.State) {
        when (action) {
            is DialogAction.Dismiss -> loadUserInfo()
        }
    }

    private fun dismissDialog() {
        dispatch(AuthViewState.Idle)
    }

    /**
     * Dismissed is published synchronously, before the background work starts, so the dialog
     * closes without waiting for the repository.
     */
    private fun deleteAccount(userInfo: UserInfo) {
        publish(DeleteAccountStore.Label.Dismissed)
        scope.launch(ioContext) {
            repository.storeUser(userInfo, object : SignInCallback {
                override fun submit(userInfo: UserInfo, result: Result<Boolean, Throwable>) {
                    // An Ok result maps to AccountDeleted in the reducer, and an Err maps to the
                    // Error state.
                    if (result is Ok) dispatch(AuthViewState.Success(userInfo, result.value))
                    if (result is Err) dispatch(AuthViewState.Error(userInfo, result.getError() as AuthException))
                }
            })
        }
    }

    private fun loadUserInfo() {
        scope.launch(ioContext) {
            // The fetched value is itself a Result; only a failure of the call counts as unexpected.
            val result = runCatching { repository.fetchCurrentUser().await() }
            // Both branches hop back to mainContext so that dispatch and publish run on the
            // store's dispatcher.
            if (result is Ok) withContext(mainContext) { handleResult(result.value) }
            if (result is Err) withContext(mainContext) { showUnexpectedError() }
        }
    }

    /**
     * The user's own failure goes out as a label rather than a state, so the current state stays
     * unchanged.
     */
    private fun handleResult(result: Result<UserInfo, Throwable>) {
        if (result is Ok) dispatch(AuthViewState.Initialized(result.value))
        if (result is Err) publish(DeleteAccountStore.Label.ShowError(authException = result.getError() as AuthException))
    }

    private fun showUnexpectedError() {
        // Covers an exception thrown by the fetch or the await itself, which carries no typed
        // AuthException.
        publish(DeleteAccountStore.Label.ShowError(authException = AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).build()))
    }
}

/*
 * Declares the dialog store's contract: intents come in, a single State is exposed, and labels
 * carry one-shot events such as errors and dismissal.
 */
package account.ui

import app.auth.model.AuthException
import app.auth.model.UserInfo
import com.arkivanov.mvikotlin.core.store.Store

interface DeleteAccountStore : Store<DeleteAccountStore.Intent, DeleteAccountStore.State, DeleteAccountStore.Label> {

    sealed class State {
        /**
         * Initial state, held until the first message is reduced.
         */
        object Idle : State()
        object Hidden : State()
        data class Show(val userInfo: UserInfo) : State()
        data class AccountDeleted(val userInfo: UserInfo, val result: Boolean) : State()
        data class Error(val userInfo: UserInfo, val authException: AuthException) : State()
    }

    sealed class Intent {
        object LoadUserInfo : Intent()
        data class DeleteAccountClicked(val userInfo: UserInfo) : Intent()
    }

    sealed class Label {
        /**
         * The userInfo field defaults to null, and the executor only ever fills in authException.
         */
        class ShowError(val userInfo: UserInfo? = null, val authException: AuthException) : Label()
        object Dismissed : Label()
    }
}

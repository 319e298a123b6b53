/*
 * Builds the account-created store from an MVIKotlin StoreFactory, the injected executor and a
 * reducer. The reducer maps each message straight to a state, ignoring the current state, and the
 * result is wrapped so it satisfies AccountCreatedStore.
 */
package com.jaltevio.auth.ui.accountcreated

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState

class AccountCreatedStoreFactory(
    private val storeFactory: StoreFactory,
    val accountCreatedExecutor: AccountCreatedExecutor
) {
    fun createStore(): AccountCreatedStore = AccountCreatedStoreWrapper(
        storeFactory.create(
            name = "AccountCreatedStore",
            initialState = AccountCreatedState.IdleState,
            executorFactory = { accountCreatedExecutor },
            reducer = StateReducer
        )
    )

    /**
     * Each message maps to one state regardless of the previous one: for example, ResetMessage
     * gives IdleState from any state, and Error(e) gives Error(e).
     */
    private object StateReducer : Reducer<AccountCreatedState, AccountCreatedMessage> {
        override fun AccountCreatedState.reduce(msg: AccountCreatedMessage): AccountCreatedState =
            when (msg) {
                AccountCreatedMessage.ResetMessage -> AccountCreatedState.IdleState
                is AccountCreatedMessage.Error -> AccountCreatedState.Error(authException = msg.authException)
                AccountCreatedMessage.ResentMessage -> AccountCreatedState.ResentState
            }
    }

    /**
     * Delegates every Store member to the created store, so it can be returned as
     * AccountCreatedStore.
     */
    private class AccountCreatedStoreWrapper(
        private val store: Store<AccountCreatedIntent, AccountCreatedState, AccountCreatedLabel>
    ) : AccountCreatedStore, Store<AccountCreatedIntent, AccountCreatedState, AccountCreatedLabel> by store
}

/*
 * Holds the StoreFactory and executor that the wrapper uses to build the store, plus its
 * bootstrapper and reducer. When the store starts, the bootstrapper sends Play. The executor
 * answers with LicenseReceived, and the reducer turns that into the Initializing state.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

internal class JwPlayerStoreFactory(
    internal val storeFactory: StoreFactory,
    val jwPlayerExecutor: JwPlayerExecutor
) {

    /**
     * Each call builds a new store, but all of them reuse the single jwPlayerExecutor.
     */
    fun createStore(): JwPlayerContract =
        JwPlayerStoreWrapper(this)

    // Feeds the initial action to the executor when the store starts
    internal class StoreInitializer : CoroutineBootstrapper<JwPlayerAction>() {
        override fun invoke() {
            dispatch(JwPlayerAction.Play)
        }
    }

    internal object StateReducer : Reducer<JwPlayerContract.State, JwPlayerMessage> {
        /**
         * The previous state is ignored; only the message decides the new state.
         */
        override fun JwPlayerContract.State.reduce(message: JwPlayerMessage): JwPlayerContract.State =
            when (message) {
                is JwPlayerMessage.LicenseReceived -> JwPlayerContract.State.Initializing(message.license)
            }
    }
}

/*
 * Implements JwPlayerContract by delegating every Store member to a store built from the factory.
 * That store starts Idle and uses the bootstrapper, the reducer and an executorFactory that always
 * returns the same executor instance.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Store

internal class JwPlayerStoreWrapper(storeFactory: JwPlayerStoreFactory) : JwPlayerContract,
    Store<JwPlayerContract.Intent, JwPlayerContract.State, JwPlayerContract.Effect> by storeFactory.storeFactory.create(
        name = "JwPlayerStore",
        initialState = JwPlayerContract.State.Idle,
        bootstrapper = JwPlayerStoreFactory.StoreInitializer(),
        executorFactory = { storeFactory.jwPlayerExecutor },
        reducer = JwPlayerStoreFactory.StateReducer
    )

package com.jaltevio.main.ui.main

import androidx.lifecycle.ViewModel
import app.observer.create
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.rx.observer
import j1.c
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/**
 * Builds the main store once and binds it to each MainActivity for that activity's lifetime: the
 * activity's intents go to the store, its states to the activity and its Bootstrap effect to the
 * activity.
 */
class MainViewModel @Inject constructor(private val mainExecutor: MainExecutor) : ViewModel() {

    private val storeFactory = l1.d_2(m1.b())

    private val intentMapper: (MainIntent) -> MainContract.Intent = { intent ->
        when (intent) {
            is MainIntent.ShortcutEvent -> MainContract.Intent.TrackShortcuts(intent.shortcutEvent)
            MainIntent.UserInteraction -> MainContract.Intent.Resume
            MainIntent.Refresh -> MainContract.Intent.Bootstrap
        }
    }

    /** Made on the first attach: this view model outlives a recreated activity, and its one executor serves one store. */
    private var store: MainContract? = null

    fun attachLifecycle(activity: MainActivity, lifecycle: Lifecycle, isMiniPlayerVisible: Boolean) {
        val store = store ?: MainStoreFactory(storeFactory, mainExecutor).createStore(isMiniPlayerVisible).also { store = it }
        // The store bootstraps as it is created, so its effect is observed from here on: a binding
        // subscribes only once its coroutine runs, which can be after the Bootstrap effect.
        val effects = store.labels(observer(onNext = activity::handleSideEffect))
        c(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            j1.b(store).c { state -> activity.onModelUpdated(state) }
            activity.events().map(intentMapper).a(store)
        }
        lifecycle.doOnDestroy { effects.dispose() }
    }

    override fun onCleared() {
        store?.dispose()
    }

    private fun MainActivity.events(): Flow<MainIntent> = callbackFlow {
        val disposable = subscribe(create(onNext = { trySend(it) }))
        awaitClose { disposable.dispose() }
    }
}

/*
 * Runs the DB health screen through an executor: state is held in a StateFlow that starts at
 * LoadingState, and each Loaded event from the executor replaces it with the loaded rows. One-off
 * effects go into a shared flow with no replay. The first refresh starts in init, before any view
 * binds, so a view that binds later receives the current state at once. bind connects one view for
 * its lifetime by rendering states, handling effects and turning its events into intents, and
 * tears all of that down when the view's lifecycle is destroyed.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import androidx.lifecycle.ViewModel
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthEffect
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/** Holds the DB health rows and runs the screen's refresh, clean and share through the executor. */
class DbHealthViewModel @Inject constructor(
    private val executor: DbHealthExecutor
) : ViewModel(), DbHealthContract {

    private val mutableState = MutableStateFlow<DbHealthState>(DbHealthState.LoadingState)
    override val state: StateFlow<DbHealthState> = mutableState
    /**
     * tryEmit with a buffer of one: with no collector the effect is dropped, and while the buffer
     * is full a further effect is dropped.
     */
    private val effects = MutableSharedFlow<DbHealthEffect>(extraBufferCapacity = 1)

    init {
        // The callbacks are registered before the first action is handled.
        executor.bind(
            onMessage = { message ->
                mutableState.value = when (message) {
                    is DbHealthEvent.Loaded -> DbHealthState.LoadedState(message.rows)
                }
            },
            onEffect = { effects.tryEmit(it) }
        )
        // getState is a lambda, so the executor reads the latest state each time it calls it.
        executor.handleAction(DbHealthAction.Refresh) { mutableState.value }
    }

    override fun accept(intent: DbHealthIntent) = executor.handleIntent(intent) { mutableState.value }

    fun bind(view: DbHealthFragment, lifecycle: Lifecycle) {
        // viewModelScope outlives the view, so both jobs are cancelled explicitly on destroy.
        val rendering = viewModelScope.launch { state.collect(view::render) }
        val effecting = viewModelScope.launch { effects.collect(view::handleSideEffect) }
        val events = view.subscribe(object : Observer2<DbHealthFragment.DbHealthEvent> {
            override fun onNext(value: DbHealthFragment.DbHealthEvent) = accept(
                when (value) {
                    DbHealthFragment.DbHealthEvent.RefreshRequested -> DbHealthIntent.RefreshIntent
                    DbHealthFragment.DbHealthEvent.ClearRequested -> DbHealthIntent.CleanDbIntent
                    is DbHealthFragment.DbHealthEvent.ShareClicked -> DbHealthIntent.ShareClicked(value.dbHealthRows)
                }
            )

            override fun onComplete() = Unit
        })
        // After teardown a recreated view can bind again without duplicate renders or intents.
        lifecycle.doOnDestroy {
            rendering.cancel()
            effecting.cancel()
            events.dispose()
        }
    }

    override fun onCleared() {
        // Clears the executor when the view model is cleared.
        executor.clear()
    }
}

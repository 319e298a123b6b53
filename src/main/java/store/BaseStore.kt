package store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine store executor: intents and bootstrap actions go to [handleIntent] and
 * [handleAction], state changes out through [emitState] and one-off events through [emitEvent].
 */
abstract class BaseStore<Intent : Any, Action : Any, State : Any, Change : Any, Event : Any>(
    mainContext: CoroutineContext
) : CoroutineExecutor<Intent, Action, State, Change, Event>(mainContext) {

    abstract fun handleIntent(intent: Intent, getState: () -> State)

    abstract fun handleAction(action: Action, getState: () -> State)

    final override fun executeIntent(intent: Intent, getState: () -> State) = handleIntent(intent, getState)

    final override fun executeAction(action: Action, getState: () -> State) = handleAction(action, getState)

    protected fun emitState(change: Change) = dispatch(change)

    protected fun emitEvent(event: Event) = publish(event)
}

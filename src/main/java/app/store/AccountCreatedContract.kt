package app.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine store executor: intents and bootstrap actions go to [handleIntent] and
 * [handleAction], messages to the reducer through `dispatch` and labels through [emit].
 */
abstract class AccountCreatedContract<Action : Any, Intent : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {

    abstract fun handleAction(action: Action, getState: () -> State)

    abstract fun handleIntent(intent: Intent, getState: () -> State)

    final override fun executeAction(action: Action, getState: () -> State) = handleAction(action, getState)

    final override fun executeIntent(intent: Intent, getState: () -> State) = handleIntent(intent, getState)

    protected fun emit(label: Label) = publish(label)
}

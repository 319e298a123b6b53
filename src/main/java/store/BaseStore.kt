package store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/**
 * MVIKotlin's [CoroutineExecutor] under the names the store executors use: [handleIntent] and
 * [handleAction] receive intents and actions; [emit] / [emitState] /
 * [reduce] dispatch a message to the reducer, and [emitSideEffect] / [emitEvent] / [publishState] /
 * [sendSideEffect] publish a label.
 */
abstract class BaseStore<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext,
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {
    protected open fun handleIntent(intent: Intent, getState: () -> State) {}

    protected open fun handleAction(action: Action, getState: () -> State) {}

    override fun executeIntent(intent: Intent, getState: () -> State) = handleIntent(intent, getState)

    override fun executeAction(action: Action, getState: () -> State) = handleAction(action, getState)

    protected fun emit(message: Message) = dispatch(message)

    protected fun emitState(message: Message) = dispatch(message)

    protected fun emitSideEffect(label: Label) = publish(label)

    protected fun emitEvent(label: Label) = publish(label)

    protected fun publishState(label: Label) = publish(label)

    protected fun reduce(message: Message) = dispatch(message)

    protected fun sendSideEffect(label: Label) = publish(label)
}

/** The same executor base under the name the login executor uses. */
typealias Store<Intent, Action, State, Message, Label> = BaseStore<Intent, Action, State, Message, Label>

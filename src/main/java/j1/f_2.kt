package j1

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * MVIKotlin's [CoroutineExecutor] under the short names the code uses: [u] handles an intent, [t]
 * an action; [v] is the executor's scope, [s] dispatches a message and [w] publishes a label.
 */
abstract class f_2<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext = Dispatchers.Main,
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {
    protected open fun u(intent: Intent, getState: () -> State) {}

    protected open fun t(action: Action, getState: () -> State) {}

    protected fun v(): CoroutineScope = scope

    protected fun s(message: Message) = dispatch(message)

    protected fun w(label: Label) = publish(label)

    final override fun executeIntent(intent: Intent, getState: () -> State) = u(intent, getState)

    final override fun executeAction(action: Action, getState: () -> State) = t(action, getState)
}

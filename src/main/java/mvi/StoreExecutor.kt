package mvi

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/**
 * MVIKotlin's [CoroutineExecutor] for stores whose labels are screen effects: [sendEffect]
 * publishes one.
 */
abstract class StoreExecutor<Intent : Any, Action : Any, State : Any, Result : Any, Effect : Any>(
    mainContext: CoroutineContext
) : CoroutineExecutor<Intent, Action, State, Result, Effect>(mainContext) {

    protected fun sendEffect(effect: Effect) = publish(effect)
}

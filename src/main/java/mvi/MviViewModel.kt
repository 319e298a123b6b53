package mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope as lifecycleViewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * An executor that lives as a view model: it handles intents and actions in [viewModelScope]
 * and posts messages (reduced into the state by its owner) and effects to whoever [bind]s it.
 */
abstract class MviViewModel<Intent : Any, Action : Any, State : Any, Message : Any, Effect : Any>(
    protected val mainDispatcher: CoroutineContext
) : ViewModel() {

    private var onMessage: (Message) -> Unit = {}
    private var onEffect: (Effect) -> Unit = {}

    fun bind(onMessage: (Message) -> Unit, onEffect: (Effect) -> Unit) {
        this.onMessage = onMessage
        this.onEffect = onEffect
    }

    abstract fun handleIntent(intent: Intent, getState: () -> State)

    abstract fun handleAction(action: Action, getState: () -> State)

    protected fun postState(message: Message) = onMessage(message)

    protected fun postEffect(effect: Effect) = onEffect(effect)

    /** The scope the handlers run in; cancelled by [clear]. */
    protected val viewModelScope: CoroutineScope
        get() = lifecycleViewModelScope

    fun clear() = viewModelScope.cancel()
}

package viewmodel

import kotlinx.coroutines.flow.StateFlow

/** A screen's view model: it takes the screen's intents and holds what the screen shows. */
interface BaseViewModel<Intent : Any, State : Any, Effect : Any> {
    val state: StateFlow<State>

    fun accept(intent: Intent)
}

package j1

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/** MVIKotlin's `bind(lifecycle, mode) { ... }` under the short name the code uses. */
fun c(lifecycle: Lifecycle, mode: BinderLifecycleMode, builder: Bindings.() -> Unit): Binder =
    bind(lifecycle, mode, Dispatchers.Main) { Bindings(this).builder() }

/** A store's states as a flow. */
fun <State : Any> b(store: Store<*, State, *>): Flow<State> = store.states

/** A store's labels as a flow. */
fun <Label : Any> Store<*, *, Label>.a(): Flow<Label> = labels

/** A view's events as a flow. */
fun <Event : Any> ViewEvents<Event>.a(): Flow<Event> = events

/** The `bindTo` calls of MVIKotlin's [BindingsBuilder] under their short names. */
class Bindings(private val builder: BindingsBuilder) {
    /** Sends each item to [store] as an intent. */
    fun <T : Any> Flow<T>.a(store: Store<T, *, *>) = with(builder) { this@a bindTo store }

    /** Renders each item on [view]. */
    fun <T : Any> Flow<T>.b(view: ViewRenderer<T>) = with(builder) { this@b bindTo view }

    /** Hands each item to [consumer]. */
    fun <T> Flow<T>.c(consumer: suspend (T) -> Unit) = with(builder) { this@c bindTo consumer }
}

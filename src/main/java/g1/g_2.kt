/*
 * Creates MVIKotlin stores and hands them back as d_2. The default method a passes this factory to
 * the companion's a, which calls the library's create with the same arguments and wraps the
 * resulting Store in StoreOf. Callers therefore get d_2's short-name methods on any store the
 * factory builds.
 */
package g1

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.rx.Observer

/**
 * MVIKotlin's [StoreFactory] under the short name the code uses: [a] is `create`, and gives the
 * store as a [d_2].
 */
interface g_2 : StoreFactory {
    /**
     * The parameters match StoreFactory.create's, defaults included, and are passed through
     * unchanged.
     */
    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> a(
        name: String? = null,
        autoInit: Boolean = true,
        initialState: State,
        bootstrapper: Bootstrapper<Action>? = null,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message>,
    ): d_2<Intent, State, Label> =
        b.a(this, name, autoInit, initialState, bootstrapper, executorFactory, reducer)

    /**
     * The companion is named b and takes any StoreFactory, so a plain MVIKotlin factory can build
     * a d_2 without implementing g_2.
     */
    companion object b {
        /** Creates a store with [storeFactory]. */
        fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> a(
            storeFactory: StoreFactory,
            name: String? = null,
            autoInit: Boolean = true,
            initialState: State,
            bootstrapper: Bootstrapper<Action>? = null,
            executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
            reducer: Reducer<State, Message>,
        ): d_2<Intent, State, Label> =
            StoreOf(storeFactory.create(name, autoInit, initialState, bootstrapper, executorFactory, reducer))
    }

    /**
     * Adapts a plain Store to d_2. Each short-name method forwards to the wrapped store's matching
     * call, and d_2's own states, labels and init route back through a, d and b. So every call
     * reaches the same wrapped store, and state and disposal are read from it directly.
     */
    private class StoreOf<Intent : Any, State : Any, Label : Any>(
        private val store: Store<Intent, State, Label>,
    ) : d_2<Intent, State, Label> {
        override val state: State get() = store.state
        override val isDisposed: Boolean get() = store.isDisposed
        override fun a(observer: Observer<State>) = store.states(observer)
        override fun b() = store.init()
        override fun d(observer: Observer<Label>) = store.labels(observer)
        override fun accept(intent: Intent) = store.accept(intent)
        override fun dispose() = store.dispose()
    }
}

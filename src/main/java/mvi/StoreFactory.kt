/*
 * Wraps MVIKotlin stores as BaseViewModels. create builds a store through the given factory, and
 * StoreViewModel adapts it. The adapter turns each Observer2 into an MVIKotlin observer and tracks
 * every subscription, so clear drops them all and dispose also ends the store.
 */
package mvi

import app.observer.Disposable
import app.observer.Observer2
import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.arkivanov.mvikotlin.core.store.StoreFactory as MviStoreFactory

/**
 * Lets code in this package name the reducer type without importing MVIKotlin.
 */
typealias Reducer<State, Message> = com.arkivanov.mvikotlin.core.store.Reducer<State, Message>

/** Builds MVIKotlin stores and hands them out as [BaseViewModel]s. */
class StoreFactory(private val storeFactory: MviStoreFactory = DefaultStoreFactory()) {

    // The true passed to storeFactory.create is MVIKotlin's autoInit flag, so the store, and with
    // it the bootstrapper, starts as soon as it is built.
    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String? = null,
        initialState: State,
        bootstrapper: Bootstrapper<Action>? = null,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message>,
    ): BaseViewModel<Intent, State, Label> =
        StoreViewModel(storeFactory.create(name, true, initialState, bootstrapper, executorFactory, reducer))

    private class StoreViewModel<Intent : Any, State : Any, Label : Any>(
        private val store: Store<Intent, State, Label>,
    ) : BaseViewModel<Intent, State, Label> {
        private val subscriptions = mutableListOf<Disposable>()

        override fun accept(intent: Intent) = store.accept(intent)

        override fun observeState(observer: Observer2<State>): Disposable =
            keep(store.states(observer(onComplete = observer::onComplete, onNext = observer::onNext)))

        override fun observeLabels(observer: Observer2<Label>): Disposable =
            keep(store.labels(observer(onComplete = observer::onComplete, onNext = observer::onNext)))

        override fun clear() {
            // Iterates over a copy because each dispose removes its own entry from subscriptions;
            // walking the live list while it shrinks would throw ConcurrentModificationException.
            subscriptions.toList().forEach { it.dispose() }
        }

        override fun dispose() {
            clear()
            store.dispose()
        }

        private fun keep(subscription: com.arkivanov.mvikotlin.rx.Disposable): Disposable {
            // The wrapper removes itself when disposed, so subscriptions holds only live
            // subscriptions, whether one is disposed by hand or through clear; a second dispose
            // reaches the MVIKotlin disposable again, but the remove then finds nothing.
            val disposable = object : Disposable {
                override fun dispose() {
                    subscription.dispose()
                    subscriptions.remove(this)
                }
            }
            subscriptions += disposable
            return disposable
        }
    }
}

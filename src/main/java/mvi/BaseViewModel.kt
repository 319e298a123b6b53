package mvi

import app.observer.Disposable
import app.observer.Observer2

/** A store seen through the app's observers: intents in, states and labels out. */
interface BaseViewModel<in Intent : Any, State : Any, Label : Any> {
    fun accept(intent: Intent)

    fun observeState(observer: Observer2<State>): Disposable

    fun observeLabels(observer: Observer2<Label>): Disposable

    /** Drops the state and label observers; the store stays. */
    fun clear()

    fun dispose()
}

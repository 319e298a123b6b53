package app.mvi

import app.observer.Disposable
import app.observer.Observer2

/** A screen's events, for its view model to subscribe to. */
interface Observable<Event> {
    fun subscribeObserver(observer: Observer2<Event>): Disposable
}

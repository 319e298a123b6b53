package mvi

import app.observer.Disposable
import app.observer.Observer2

/**
 * A view that emits events. Implementations override [subscribe] or [observe]; each calls the other.
 */
interface Observable<Event> {
    fun subscribe(observer: Observer2<Event>): Disposable = observe(observer)
    fun observe(observer: Observer2<Event>): Disposable = subscribe(observer)
}

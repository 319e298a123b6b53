package mvi

import app.observer.Observer2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** A view's events as a flow: subscribes on collection and disposes when collection stops. */
fun <Event> Observable<Event>.events(): Flow<Event> = callbackFlow {
    val subscription = subscribe(object : Observer2<Event> {
        override fun onNext(value: Event) {
            trySend(value)
        }

        override fun onComplete() {
            close()
        }
    })
    awaitClose { subscription.dispose() }
}

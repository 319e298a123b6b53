package relay

import app.observer.Disposable
import app.observer.Observer2

/**
 * Hands each value it receives to every observer subscribed at that moment; keeps none for later ones.
 */
interface ClickRelay<T> : Observer2<T> {
    fun subscribe(observer: Observer2<T>): Disposable
}

class Relay<T> : ClickRelay<T> {
    @Volatile
    private var observers: List<Observer2<T>> = emptyList()

    override fun subscribe(observer: Observer2<T>): Disposable {
        synchronized(this) { observers = observers + observer }
        return object : Disposable {
            override fun dispose() {
                synchronized(this@Relay) { observers = observers - observer }
            }
        }
    }

    override fun onNext(value: T) = observers.forEach { it.onNext(value) }

    /** Completes every current observer and drops them. */
    override fun onComplete() {
        val completed = synchronized(this) { observers.also { observers = emptyList() } }
        completed.forEach { it.onComplete() }
    }
}

fun <T> create(): ClickRelay<T> = Relay()

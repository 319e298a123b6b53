package app.observer

/**
 * Receiver of the data's changes.
 */
interface Observer2<T> {
    /**
     * The interface itself enforces no order between onComplete and onNext calls.
     */
    fun onComplete()
    fun onNext(value: T)
}

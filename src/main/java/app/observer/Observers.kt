package app.observer

/** Create the new Observer2 instance. */
fun <T> create(
    onComplete: (() -> Unit)? = null,
    onNext: ((T) -> Unit)? = null
): Observer2<T> {
    // Either lambda may be omitted, and that callback then does nothing.
    return LambdaObserver(
        onCompleteAction = onComplete, onNextAction = onNext
    )
}

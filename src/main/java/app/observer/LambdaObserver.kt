package app.observer

internal class LambdaObserver<T>(
    private val onCompleteAction: (() -> Unit)?, // Can be null to make no action
    private val onNextAction: ((T) -> Unit)? // If null> nothing
) : Observer2<T> {
    /**
     * The elvis to Unit keeps the return type Unit when no action is given.
     */
    override fun onComplete() = onCompleteAction?.invoke() ?: Unit
    override fun onNext(value: T) = onNextAction?.invoke(value) ?: Unit
}

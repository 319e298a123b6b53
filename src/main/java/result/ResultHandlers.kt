package result

/** Runs [action] with the value of an [Ok]; gives the result back. */
inline fun <V, E> Result2<V, E>.onSuccess(action: (V) -> Unit): Result2<V, E> {
    if (this is Ok) action(value)
    return this
}

/** Runs [action] with the error of an [Err]; gives the result back. */
inline fun <V, E> Result2<V, E>.onFailure(action: (E) -> Unit): Result2<V, E> {
    if (this is Err) action(error)
    return this
}

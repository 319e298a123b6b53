package result

/**
 * The value of an [Ok], or null for an [Err]: the `get()` the auth code calls on a [Result2].
 */
fun <V, E> Result2<V, E>.get(): V? = getOrNull()

/**
 * The error of an [Err], or null for an [Ok].
 */
fun <V, E> Result2<V, E>.getError(): E? = errOrNull

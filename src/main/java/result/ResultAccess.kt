package result

/**
 * The error of an [Err], or null for an [Ok]; callable as `getErrorOrNull(r)` or `r.getErrorOrNull()`.
 */
fun <V, E> getErrorOrNull(result: Result2<V, E>): E? = result.errOrNull

@JvmName("errorOrNull")
fun <V, E> Result2<V, E>.getErrorOrNull(): E? = errOrNull

/**
 * The value of an [Ok], or null for an [Err].
 */
fun <V, E> getOrNull(result: Result2<V, E>): V? = result.getOrNull()

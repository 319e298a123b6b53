package result

/** Short name the code uses for [Ok]. */
typealias c_2<V> = Ok<V>

/** The value of an [Ok], or null for an [Err]. */
fun <V, E> Result2<V, E>.a(): V? = getOrNull()

/** The error of an [Err], or null for an [Ok]. */
fun <V, E> Result2<V, E>.b(): E? = errOrNull

package tracking

/**
 * A value read each time it is asked for.
 */
fun interface StringProvider<T> {
    fun get(): T
}

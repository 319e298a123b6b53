package result

/**
 * Either a successful [Ok] value or an [Err] error.
 */
sealed class Result2<out V, out E> {
    /**
     * Returns the value of an [Ok], or null for an [Err].
     */
    abstract fun getOrNull(): V?

    companion object {}
}

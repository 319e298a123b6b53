package result

/**
 * Runs [block] and returns its value as an [Ok], or what it threw as an [Err].
 */
inline fun <V> runCatching(block: () -> V): Result2<V, Throwable> =
    try {
        Ok(block())
    } catch (e: Throwable) {
        Err(e)
    }

/** The receiver form of [runCatching], which calls made inside a receiver's scope resolve to. */
inline fun <T, V> T.runCatching(block: T.() -> V): Result2<V, Throwable> =
    try {
        Ok(block())
    } catch (e: Throwable) {
        Err(e)
    }

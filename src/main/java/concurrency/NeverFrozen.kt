package concurrency

/**
 * Marks [target] as one that must never be frozen for sharing between threads. Objects on the JVM
 * are never frozen, so there is nothing to mark here.
 */
@Suppress("UNUSED_PARAMETER")
fun ensureNeverFrozen(target: Any) = Unit

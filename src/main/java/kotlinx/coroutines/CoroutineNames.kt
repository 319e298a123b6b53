package kotlinx.coroutines

/** Short name the code uses for [CoroutineDispatcher]. */
typealias k0_2 = CoroutineDispatcher

/** The dispatchers under their short names: [b] runs on the main thread, [c] on the shared background pool. */
object e1_2 {
    fun b(): CoroutineDispatcher = Dispatchers.Main
    fun c(): CoroutineDispatcher = Dispatchers.Default
}

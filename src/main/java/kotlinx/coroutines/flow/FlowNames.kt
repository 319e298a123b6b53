package kotlinx.coroutines.flow

/** Short name the code uses for [Flow]. */
typealias f_2<T> = Flow<T>

object h_2 {
    /** The read-only view of a shared flow. */
    fun <T> b(flow: MutableSharedFlow<T>): SharedFlow<T> = flow.asSharedFlow()
}

/** The one value of this flow, under the short name the code uses for [single]. */
suspend fun <T> Flow<T>.v(): T = single()

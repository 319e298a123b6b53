package ln

import io.reactivex.ObservableSource
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/** This single as a flow of its value; each collection subscribes anew. */
fun <T : Any> Single<T>.a(): Flow<T> = toObservable().asFlow()

/** The coroutines-rx2 conversions under the short name some callers use. */
object i_2 {
    fun <T : Any> a(source: ObservableSource<T>): Flow<T> = source.asFlow()
}

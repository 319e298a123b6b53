package ln

import io.reactivex.Completable
import io.reactivex.ObservableSource
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

/** A Single as a cold Flow under its short name: each collection subscribes again. */
fun <T : Any> Single<T>.a(): Flow<T> = toFlowable().asFlow()

/** Waits for a Completable under its short name. */
suspend fun Completable.a() = await()

/** The coroutines-rx2 conversions under the short name some callers use. */
object i_2 {
    fun <T : Any> a(source: ObservableSource<T>): Flow<T> = source.asFlow()
}

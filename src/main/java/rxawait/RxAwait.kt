package rxawait

import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.await as rx2Await
import kotlinx.coroutines.rx2.awaitFirst as rx2AwaitFirst

/** Suspends until the Completable completes (kotlinx-coroutines-rx2's await, by the name the initializers import). */
suspend fun CompletableSource.await() = rx2Await()

suspend fun <T> SingleSource<T>.await(): T = rx2Await()

suspend fun <T> ObservableSource<T>.awaitFirst(): T = rx2AwaitFirst()

package app.coroutines

import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/** The events of an Rx [Observable] as a flow: collecting subscribes, cancelling disposes. */
fun <T : Any> Observable<T>.toEventFlow(): Flow<T> = asFlow()

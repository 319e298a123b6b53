package flows

import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import result.Err
import result.Ok
import result.Result2

/** The stream's values as a flow; an empty value (no user) becomes an [Err]. */
fun <T : Any> asResultFlow(stream: Observable<Result2<T?, Throwable>>): Flow<Result2<T, Throwable>> =
    stream.asFlow().map { result ->
        when (result) {
            is Ok -> result.value?.let { Ok(it) } ?: Err(NoSuchElementException("no value"))
            is Err -> result
        }
    }

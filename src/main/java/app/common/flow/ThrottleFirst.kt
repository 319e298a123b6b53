package app.common.flow

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Lets a value through, then drops the values that follow within [windowMillis]. */
fun <T> Flow<T>.throttleFirst(windowMillis: Long): Flow<T> = flow {
    var last = -1L
    collect {
        val now = SystemClock.uptimeMillis()
        if (last < 0 || now - last >= windowMillis) {
            last = now
            emit(it)
        }
    }
}

package events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide event bus: each event posted reaches every collector of [events] at that time.
 * [post], [publish] and [emit] are the names the callers use for the same call. A post never waits
 * for a collector that is behind: the events are kept for it until it takes them.
 */
object EventBus {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)

    val events: SharedFlow<Any> = flow.asSharedFlow()

    suspend fun post(event: Any) = flow.emit(event)

    suspend fun publish(event: Any) = post(event)

    suspend fun emit(event: Any) = post(event)
}

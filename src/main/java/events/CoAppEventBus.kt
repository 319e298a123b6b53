package events

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Carries [CoAppEvent]s, such as activity results, to every collector at the time of [emit]. */
object CoAppEventBus {
    private val flow = MutableSharedFlow<CoAppEvent>(extraBufferCapacity = 16)

    fun events(): Flow<CoAppEvent> = flow.asSharedFlow()

    /** The same events, under the name the login dialog uses. */
    fun resultFlow(): Flow<CoAppEvent> = events()

    suspend fun emit(event: CoAppEvent) = flow.emit(event)
}

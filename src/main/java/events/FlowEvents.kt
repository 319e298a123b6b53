package events

import kotlinx.coroutines.flow.MutableSharedFlow

/** Emits [event] into [flow], suspending until every subscriber has room for it. */
suspend fun <T> emitEvent(flow: MutableSharedFlow<T>, event: T) = flow.emit(event)

package events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Carries [TopicEvents] from the topic sync to whoever collects [events]. */
object TopicEventBus {

    private val flow = MutableSharedFlow<TopicEvents>(extraBufferCapacity = 64)

    val events: SharedFlow<TopicEvents> = flow.asSharedFlow()

    suspend fun post(event: TopicEvents) = flow.emit(event)
}

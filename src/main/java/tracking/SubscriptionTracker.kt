package tracking

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Paywall tracking: the events go to whoever collects them (the analytics layer). */
object SubscriptionTracker {
    private val trackedEvents = MutableSharedFlow<TrackingEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<TrackingEvent> = trackedEvents

    suspend fun track(event: TrackingEvent) = trackedEvents.emit(event)
}

/*
 * Starts two collectors, then posts through EventBus's three entry points and through
 * CoAppEventBus. It checks that each collector receives its own bus's events in posting order.
 */
package events

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {
    @Test
    fun eventsPostedUnderAnyNameReachTheCollectorsInOrder() = runBlocking {
        // UNDISPATCHED runs each collector up to its first suspension at once, so both are
        // collecting before the first post; take ends each collection after its count.
        val first = async(start = CoroutineStart.UNDISPATCHED) { EventBus.events.take(3).toList() }
        val second = async(start = CoroutineStart.UNDISPATCHED) { CoAppEventBus.resultFlow().take(1).toList() }
        EventBus.publish(AppEvent.ConfigLoaded)
        EventBus.emit(AppEvent.TextSizeChanged(2))
        EventBus.post(Event.TopicsChanged(Event.Origin.SINGLE_TOPIC))
        CoAppEventBus.emit(CoAppEvent.SubscriptionActive(true))

        assertEquals(
            listOf(AppEvent.ConfigLoaded, AppEvent.TextSizeChanged(2), Event.TopicsChanged(Event.Origin.SINGLE_TOPIC)),
            first.await(),
        )
        assertEquals(listOf(CoAppEvent.SubscriptionActive(true)), second.await())
    }
}

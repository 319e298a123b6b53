/*
 * Checks a relay from create: a value sent before anyone subscribes reaches no one, a disposed
 * observer gets nothing afterwards, and after onComplete no further value is delivered.
 */
package relay

import app.observer.create as observer
import org.junit.Assert.assertEquals
import org.junit.Test

class ClickRelayTest {
    @Test
    fun deliversToCurrentObserversOnlyAndCompletesThem() {
        val relay = create<Int>()
        val first = mutableListOf<Int>()
        val second = mutableListOf<Int>()
        var completed = 0
        relay.onNext(0)
        val handle = relay.subscribe(observer(onComplete = { completed++ }, onNext = { first += it }))
        relay.subscribe(observer(onComplete = { completed++ }, onNext = { second += it }))
        relay.onNext(1)
        handle.dispose()
        relay.onNext(2)
        relay.onComplete()
        relay.onNext(3)
        assertEquals(listOf(1), first)
        assertEquals(listOf(1, 2), second)
        // Only the second observer is completed, because the first was disposed before onComplete,
        // so the count is 1 rather than 2.
        assertEquals(1, completed)
    }
}

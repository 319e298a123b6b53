/*
 * Builds a store from a bootstrapper, an executor and a reducer, feeds it an intent directly, then
 * binds it to a view for one create-destroy lifecycle. It checks state, renders and labels. The
 * numbers trace as 0 + 10 from the bootstrapper = 10, + 5 from accept = 15, + 2 from the view =
 * 17; the 100 sent after destroy is ignored.
 */
package g1

import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.create
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.mvikotlin.rx.observer
import j1.a
import j1.b
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A counter store built from the short names runs through MVIKotlin's DefaultStoreFactory. */
@RunWith(RobolectricTestRunner::class)
class ShortNameStoreTest {
    private class Start : j1.e_2<Int>() {
        override fun invoke() = b(10)
    }

    private class Counter : j1.f_2<Int, Int, Int, Int, String>() {
        override fun t(action: Int, getState: () -> Int) = s(action)
        /**
         * u reads getState after s, and the label "sum 15" shows that the message is already
         * reduced by then.
         */
        override fun u(intent: Int, getState: () -> Int) {
            s(intent)
            w("sum ${getState()}")
        }
    }

    private object Add : c_2<Int, Int> {
        override fun Int.a(msg: Int) = this + msg
    }

    private class View : i1.b<Int>, i1.a_2<Int> {
        val rendered = mutableListOf<Int>()
        val events = o1.g_2.a<Int>()
        override fun d(model: Int) { rendered += model }
        override fun p(observer: n1.b<Int>) = events.a(observer)
    }

    @Test
    fun bootstrapperIntentsAndViewBindingReachTheStore() {
        val store = l1.d_2(m1.b()).a(
            name = "Counter", initialState = 0, bootstrapper = Start(),
            executorFactory = ::Counter, reducer = Add,
        )
        val labels = mutableListOf<String>()
        store.d(observer(onNext = { labels += it }))
        assertEquals(10, store.state)

        store.accept(5)
        assertEquals(listOf("sum 15"), labels)

        val view = View()
        val bound = mutableListOf<String>()
        val lifecycle = LifecycleRegistry()
        j1.c(lifecycle, f1.c_2.CREATE_DESTROY) {
            b(store).b(view)
            store.a().c { bound += it }
            view.a().a(store)
        }
        lifecycle.create()
        ShadowLooper.idleMainLooper()
        view.events.onNext(2)
        ShadowLooper.idleMainLooper()
        lifecycle.destroy()
        // Sent after destroy, when the binding has ended, so the state stays 17.
        view.events.onNext(100)
        ShadowLooper.idleMainLooper()

        // Rendering starts at create with the state 15, so the view sees 15 and then 17.
        assertEquals(listOf(15, 17), view.rendered)
        assertEquals(listOf("sum 17"), bound)
        assertEquals(17, store.state)
        store.dispose()
        assertEquals(true, store.isDisposed)
    }
}

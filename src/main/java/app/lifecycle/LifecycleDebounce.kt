/*
 * One closure variable, target, and one posted runnable carry each callback to the registry;
 * moveTo walks the registry one event at a time up or down to the target.
 */
package app.lifecycle

import android.os.Handler
import android.os.Looper
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry

/**
 * A lifecycle that follows this one, but reaches started and resumed only when this one has stayed
 * there [delay] ms; going down (pause, stop, destroy) follows at once and drops a pending rise.
 */
fun Lifecycle.debounce(delay: Long): Lifecycle {
    val registry = LifecycleRegistry()
    val handler = Handler(Looper.getMainLooper())
    var target = Lifecycle.State.INITIALIZED
    val rise = Runnable { registry.moveTo(target) }
    fun follow(state: Lifecycle.State, delayed: Boolean) {
        target = state
        // Cancels any pending rise before acting. With delay 500, onStart at 0 and onResume at 100
        // leave one rise at 600 that calls onStart then onResume. With onStart at 0 and onStop at
        // 200, the rise is cancelled and the registry never leaves CREATED.
        handler.removeCallbacks(rise)
        if (delayed) handler.postDelayed(rise, delay) else registry.moveTo(state)
    }
    subscribe(object : Lifecycle.Callbacks {
        override fun onCreate() = follow(Lifecycle.State.CREATED, false)
        override fun onStart() = follow(Lifecycle.State.STARTED, true)
        override fun onResume() = follow(Lifecycle.State.RESUMED, true)
        override fun onPause() = follow(Lifecycle.State.STARTED, false)
        override fun onStop() = follow(Lifecycle.State.CREATED, false)
        override fun onDestroy() = follow(Lifecycle.State.DESTROYED, false)
    })
    return registry
}

private fun LifecycleRegistry.moveTo(target: Lifecycle.State) {
    // DESTROYED sorts below INITIALIZED, so a destroyed registry never climbs again.
    while (state < target && state != Lifecycle.State.DESTROYED) {
        when (state) {
            Lifecycle.State.INITIALIZED -> onCreate()
            Lifecycle.State.CREATED -> onStart()
            else -> onResume()
        }
    }
    while (state > target && state != Lifecycle.State.INITIALIZED) {
        when (state) {
            Lifecycle.State.RESUMED -> onPause()
            Lifecycle.State.STARTED -> onStop()
            else -> onDestroy()
        }
    }
}

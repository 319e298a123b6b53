/*
 * Ties a Startable to a lifecycle, so start runs on the entering event and stop on the matching
 * exiting event of the chosen pair.
 */
package lifecycle

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe

fun Startable.bindLifecycle(lifecycle: Lifecycle, mode: LifecycleMode): Startable {
    when(mode) {
        LifecycleMode.CREATE_DESTROY -> lifecycle.subscribe(onCreate = { start() }, onDestroy = { stop() })
        LifecycleMode.START_STOP -> lifecycle.subscribe(onStart = { start() }, onStop = { stop() })
        LifecycleMode.RESUME_PAUSE -> lifecycle.subscribe(onResume = { start() }, onPause = { stop() })
    }
    // Returns the receiver so calls can be chained.
    return this
}

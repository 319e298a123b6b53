package activityresult

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Hands the activity results the main screen receives on to whoever collects [events].
 */
object ActivityResultProcessor {
    private val flow = MutableSharedFlow<ActivityEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<ActivityEvent> = flow.asSharedFlow()

    suspend fun process(event: ActivityEvent) = flow.emit(event)
}

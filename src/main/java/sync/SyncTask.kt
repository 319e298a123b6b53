package sync

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Hands sync requests to whoever syncs (the topic pager refreshes its topics on them). */
object SyncTask {
    private val requests = MutableSharedFlow<SyncEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<SyncEvent> get() = requests

    suspend fun sync(event: SyncEvent) = requests.emit(event)
}

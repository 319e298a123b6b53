package sync

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Hands sync requests to whoever syncs (My News reads its topics again whenever it is shown). */
object SyncTask {
    private val requests = MutableSharedFlow<SyncEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<SyncEvent> get() = requests

    suspend fun sync(event: SyncEvent) = requests.emit(event)
}

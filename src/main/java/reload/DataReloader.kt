package reload

import events.EventBus

/** Sends reload requests to whoever listens on the app's event bus. */
object DataReloader {
    suspend fun reload(request: ReloadEvent.ReloadRequest) = EventBus.post(request)
}

package sync

/** A request to bring what the user follows in line with the server. */
sealed class SyncEvent {
    enum class SyncType { FOLLOWED, DISCOVER }

    data class SyncRequest(val type: SyncType) : SyncEvent()
}

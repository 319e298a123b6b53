package reload

/**
 * A request for a screen's data to be loaded again, for example an author feed after the user
 * follows or unfollows an author.
 */
sealed class ReloadEvent {
    enum class ReloadTarget { AUTHOR }

    data class ReloadRequest(val target: ReloadTarget) : ReloadEvent()
}

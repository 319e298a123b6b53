package welverix.store

/** The digest store's bootstrap action: the screen came to the front. */
sealed class WelveRixAction {
    object Resumed : WelveRixAction()
}

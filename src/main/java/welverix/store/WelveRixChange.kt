/*
 * Turns each digest change into the store state of the same kind. The rows inside Content are
 * handed on as the rows of Show.
 */
package welverix.store

import app.article.row.ListRow
import g1.c_2

/** What the digest executor changes; each change gives the matching state. */
sealed class WelveRixChange {
    object Loading : WelveRixChange()
    object Empty : WelveRixChange()
    data class Error(val error: Throwable) : WelveRixChange()
    data class Content(val articles: List<ListRow>) : WelveRixChange()
}

internal object WelveRixReducer : c_2<WelveRixStore.State, WelveRixChange> {
    /**
     * The previous state (the receiver) is never read, so the result depends only on the change.
     * Because the when covers a sealed class and is used as a value, a new change without a branch
     * here does not compile.
     */
    override fun WelveRixStore.State.a(msg: WelveRixChange): WelveRixStore.State = when (msg) {
        WelveRixChange.Loading -> WelveRixStore.State.Loading
        WelveRixChange.Empty -> WelveRixStore.State.Empty
        is WelveRixChange.Error -> WelveRixStore.State.Error(msg.error)
        is WelveRixChange.Content -> WelveRixStore.State.Show(msg.articles)
    }
}

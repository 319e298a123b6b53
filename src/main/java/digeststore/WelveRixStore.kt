package digeststore

import app.article.row.ListRow

/** What the news digest screen shows ([State]) and the one-off things it does ([SideEffect]). */
interface WelveRixStore {

    sealed class State {
        object Idle : State()
        object Loading : State()
        object Empty : State()
        data class Loaded(val articles: List<ListRow>) : State()
    }

    sealed class SideEffect {
        data class OpenArticle(val position: Int) : SideEffect()
        data class OpenPage(val position: Int) : SideEffect()
        data class OpenComments(val articleId: String, val position: String) : SideEffect()
        data class BookmarkChanged(val bookmarked: Boolean) : SideEffect()
    }
}

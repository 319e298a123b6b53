package welverix.store

import app.article.row.ListRow
import app.navigation.Destination
import com.jaltevio.domain.model.ArticleUi
import g1.d_2

/** The news digest screen's store: its intents, states and one-off events. */
interface WelveRixStore : d_2<WelveRixStore.Intent, WelveRixStore.State, WelveRixStore.Event> {

    sealed class Intent {
        data class ArticleClicked(val index: Int) : Intent()
        data class Navigate(val target: Destination) : Intent()
        data class TopicTapped(val index: Int) : Intent()
        data class BookmarkToggled(val article: ArticleUi) : Intent()
        object Refresh : Intent()
        object DoNothing : Intent()
    }

    sealed class State {
        object Loading : State()
        object Empty : State()
        data class Error(val error: Throwable) : State()
        /** The summary row, the numbered article rows and the footer row, in that order. */
        data class Show(val articles: List<ListRow>) : State()
    }

    sealed class Event {
        data class Navigate(val target: Destination) : Event()
        data class OpenArticle(val index: Int) : Event()
        data class OpenTopic(val topicKey: String?, val topicName: String) : Event()
        data class Bookmarked(val bookmarked: Boolean) : Event()
    }
}

package deeplink

import events.ArticleEvent
import events.EventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import result.ArticleResult

/**
 * The article requests on the app's [EventBus]: those posted here, and the answers
 * ArticleRequestManager publishes for fetched articles (as [ArticleRequest.Result] and
 * [ArticleRequest.Event]).
 */
object ArticleRequestBus {
    fun requests(): Flow<ArticleRequest> = EventBus.events.mapNotNull {
        when (it) {
            is ArticleRequest -> it
            is ArticleEvent.ResponseEvent -> ArticleRequest.Result(ArticleResult(it.article.articleId, it.article.articleUi))
            is ArticleEvent.ArticleRequestErrorEvent -> ArticleRequest.Event(it)
            else -> null
        }
    }

    suspend fun post(request: ArticleRequest) = EventBus.post(request)
}

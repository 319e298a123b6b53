package deeplink

import events.ArticleEvent
import result.ArticleResult

/** What the open article reader is asked to show, from the article requests and in-app links. */
sealed class ArticleRequest {
    /** A requested article has been fetched. */
    data class Result(val articleResult: ArticleResult) : ArticleRequest()

    /** Fetching a requested article failed. */
    data class Event(val event: ArticleEvent.ArticleRequestErrorEvent) : ArticleRequest()

    data class DeepLink(val deepLinkUrl: String, val articleId: String) : ArticleRequest()

    data class Link(val deepLinkUrl: String) : ArticleRequest()

    data class Refresh(val refresh: Boolean) : ArticleRequest()
}

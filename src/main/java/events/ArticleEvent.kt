package events

import app.article.model.ArticleItem

/** What happened to an article requested from the backend. */
sealed class ArticleEvent {
    /** The request for [articleId] failed with [throwable]. */
    data class ArticleRequestErrorEvent(val articleId: String, val throwable: Throwable) : ArticleEvent()

    /** The requested article was fetched and stored. */
    data class ResponseEvent(val article: ArticleItem) : ArticleEvent()
}

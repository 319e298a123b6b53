package events

/** What happened to an article requested from the backend. */
sealed class ArticleEvent {
    /** The request for [articleId] failed with [throwable]. */
    data class ArticleRequestErrorEvent(val articleId: String, val throwable: Throwable) : ArticleEvent()
}

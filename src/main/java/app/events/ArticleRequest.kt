package app.events

/** A request from elsewhere in the app to open an article in the topic feed. */
sealed class ArticleRequest {
    data class Open(val articleId: String) : ArticleRequest()
}

/*
 * Callers report each article reader, push, in-read ad, Chartbeat and author action through one
 * call per action; all return Unit, and most arguments are nullable, so a caller can report an
 * event with data it lacks.
 */
package analytics

/**
 * Article reader events (implemented by app.analytics2.ArticleTracker).
 */
interface ArticleAnalyticsRepository {
    /**
     * publishDateMillis is the only non-nullable argument; scrollDepth takes one of the
     * ScrollDepth buckets or null.
     */
    fun onArticleOpened(articleId: String?, headline: String?, authorName: String?, publishDateMillis: Long,
                        url: String?, scrollDepth: ScrollDepth?, tags: String?)
    fun onPushInvalidUrl(articleId: String?, url: String?)
    /**
     * httpStatusCode is nullable, so a caller can report an error that has no status code.
     */
    fun onPushError(articleId: String?, throwable: Throwable?, httpStatusCode: Int?)
    fun onPushOpened(articleId: String?, pushId: String?)
    fun onPushOffline(articleId: String?)
    fun onMelsadexError(errorData: String?)
    fun onMelsadexLoadFailed(state: Int)
    fun onMelsadexAdDisplayed()
    fun onMelsadexAdClicked()
    fun onMelsadexAdLoaded()
    fun onChartbeatPageView(url: String?)
    fun onChartbeatTracked(forceTitle: String?, authors: String?, sections: String?, tags: String?)
    fun onPageLeft()
    fun onEmbeddedContentOpened(articleUrl: String?)
    fun onShareFromImage(url: String?)
    fun onExternalLinkOpened(url: String?)
    fun onArticleShared(url: String?)
    fun onTagClicked(articleId: String?, tag: String?)
    fun onAuthorFollowed(authorId: String?)
    fun onAuthorUnfollowed(authorId: String?)
    fun onAuthorDetailOpened(authorId: String?)
    fun onGalleryOpened(articleId: String?, position: Int)
    fun trackAuthors(authors: String)
}

/*
 * One call per bookmark action, keyed by the nullable article id and, for topic actions, the
 * topic; every call returns Unit.
 */
package analytics

/**
 * Bookmark events (implemented by app.analytics2.BookmarkTracker).
 */
interface BookmarksAnalyticsRepository {
    fun onBookmarkTagMistake(articleId: String?, topic: String?)
    fun onBookmarksTeaserClicked(articleId: String?)
    fun onBookmarkTagClicked(articleId: String?, topic: String?)
    fun onBookmarkAddedToTopic(articleId: String?, topic: String?)
    fun onBookmarkRemovedFromTopic(articleId: String?, topic: String?)
    fun onBookmarkRemovedFromArticle(articleId: String?)
    /**
     * Takes a count of bookmarks instead of an article id.
     */
    fun onBookmarksOpened(bookmarksCount: Int)
    fun onBookmarkRemovedFromList(articleId: String?)
    fun onBookmarkAddedFromArticle(articleId: String?)
    fun onBookmarkUndo(articleId: String?)
}

package bookmarks

import kotlinx.coroutines.flow.Flow

/**
 * The user's bookmarked articles: adding and removing them, listing them and fetching their
 * content ahead of reading.
 */
interface BookmarksRepository {
    /** The bookmarked article ids, newest first, after each change made with notify set. */
    val changes: Flow<List<String>>

    suspend fun addBookmark(articleId: String, notify: Boolean)
    suspend fun removeBookmark(articleId: String, notify: Boolean)
    suspend fun bookmarkArticles(articleIds: List<String>)
    suspend fun unbookmarkArticles(articleIds: List<String>)
    suspend fun prefetchArticle(listId: String, articleId: String)
    suspend fun prefetchArticles(articleIds: List<String>)

    /** The bookmarked article ids, newest first. */
    fun getBookmarkIds(): List<String>
}

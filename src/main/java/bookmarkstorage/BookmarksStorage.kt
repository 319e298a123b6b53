package bookmarkstorage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import bookmarks.BookmarksRepository
import com.jaltevio.domain.model.ArticleUi
import articles.ArticleRepository
import result.Err
import result.Ok
import result.Result2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Keeps the bookmarks in their own database, bookmarks.db: one row per article with the list it
 * was bookmarked from and the time it was added. fetchArticle loads an article's content so a
 * bookmark can be read offline; readArticles reads the stored articles of the given ids.
 * It is also the bookmarks' article list (articles.ArticleRepository) the DB health screen reads.
 */
class BookmarksStorage(
    context: Context,
    private val fetchArticle: suspend (articleId: String) -> Unit,
    private val readArticles: (articleIds: List<String>) -> List<ArticleUi>,
) : SQLiteOpenHelper(context, "bookmarks.db", null, 1), BookmarksRepository, ArticleRepository {

    private val changeFlow = MutableSharedFlow<List<String>>(replay = 1, extraBufferCapacity = 1)

    override val changes: SharedFlow<List<String>> = changeFlow

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE bookmarks (article_id TEXT PRIMARY KEY, list_id TEXT, added INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override suspend fun addBookmark(articleId: String, notify: Boolean) {
        insert(listOf(articleId))
        if (notify) changeFlow.tryEmit(getBookmarkIds())
    }

    override suspend fun removeBookmark(articleId: String, notify: Boolean) {
        delete(listOf(articleId))
        if (notify) changeFlow.tryEmit(getBookmarkIds())
    }

    override suspend fun bookmarkArticles(articleIds: List<String>) {
        insert(articleIds)
        changeFlow.tryEmit(getBookmarkIds())
    }

    override suspend fun unbookmarkArticles(articleIds: List<String>) {
        delete(articleIds)
        changeFlow.tryEmit(getBookmarkIds())
    }

    override suspend fun prefetchArticle(listId: String, articleId: String) {
        writableDatabase.update(
            "bookmarks", ContentValues().apply { put("list_id", listId) }, "article_id = ?", arrayOf(articleId)
        )
        fetchArticle(articleId)
    }

    override suspend fun prefetchArticles(articleIds: List<String>) {
        articleIds.forEach { fetchArticle(it) }
    }

    override suspend fun loadArticles(topicKey: String, articlesId: String) = prefetchArticle(topicKey, articlesId)

    override suspend fun refreshArticles(topicKey: String, articlesId: String) = fetchArticle(articlesId)

    override suspend fun clearArticles(articlesIds: List<String>) = unbookmarkArticles(articlesIds)

    /** When the last bookmark was added, 0 when there is none. */
    override fun getLastUpdated(): Long =
        readableDatabase.rawQuery("SELECT MAX(added) FROM bookmarks", null).use { if (it.moveToFirst()) it.getLong(0) else 0L }

    /** The bookmarked articles that are stored, newest bookmark first. */
    override suspend fun getArticles(): Result2<List<ArticleUi>, Throwable> = try {
        val ids = getBookmarkIds()
        val byId = readArticles(ids).associateBy { it.articleId }
        Ok(ids.mapNotNull { byId[it] })
    } catch (e: Exception) {
        Err(e)
    }

    override fun getBookmarkIds(): List<String> =
        readableDatabase.query("bookmarks", arrayOf("article_id"), null, null, null, null, "added DESC, rowid DESC")
            .use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0)) } }

    private fun insert(articleIds: List<String>) {
        val now = System.currentTimeMillis()
        articleIds.forEach { id ->
            writableDatabase.insertWithOnConflict(
                "bookmarks", null,
                ContentValues().apply { put("article_id", id); put("added", now) },
                SQLiteDatabase.CONFLICT_IGNORE
            )
        }
    }

    private fun delete(articleIds: List<String>) {
        articleIds.forEach { writableDatabase.delete("bookmarks", "article_id = ?", arrayOf(it)) }
    }
}

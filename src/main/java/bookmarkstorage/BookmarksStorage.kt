package bookmarkstorage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import bookmarks.BookmarksRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Keeps the bookmarks in their own database, bookmarks.db: one row per article with the list it
 * was bookmarked from and the time it was added. fetchArticle loads an article's content so a
 * bookmark can be read offline.
 */
class BookmarksStorage(
    context: Context,
    private val fetchArticle: suspend (articleId: String) -> Unit,
) : SQLiteOpenHelper(context, "bookmarks.db", null, 1), BookmarksRepository {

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

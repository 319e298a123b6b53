/*
 * Keeps a small SQLite table that maps an article table id to a content JSON key. Every read goes
 * through queryByArticleTableId, which asks for at most one distinct key, so hasEntry and
 * getContentJsonKey see only the first match. saveEntry inserts without looking for an existing
 * row, so the same id can be stored more than once.
 */
package app.article.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

object ArticleProcessingCache {
    /**
     * Asks for distinct values with a limit of "1", so at most one key comes back even when
     * several rows share the id.
     */
    private fun queryByArticleTableId(db: SQLiteDatabase, articleTableId: String): Cursor? {
        return db.query(
            true, "article_processing_cache_v2",
            arrayOf("content_json_key"),
            "article_table_id =? ", arrayOf(articleTableId),
            null, null, null, "1"
        )
    }

    fun hasEntry(db: SQLiteDatabase, articleTableId: String): Boolean {
        val c = queryByArticleTableId(db, articleTableId)
        // A null cursor counts as -1, so a failed query reports no entry instead of throwing.
        return (c?.use { it.count } ?: -1) > 0
    }

    fun countEntries(db: SQLiteDatabase?): Long =
        DatabaseUtils.queryNumEntries(db, "article_processing_cache_v2")

    fun deleteByArticleTableId(db: SQLiteDatabase, articleTableId: String): Int =
        db.delete("article_processing_cache_v2", "article_table_id =? ", arrayOf(articleTableId))

    /**
     * Passing "1" as the where clause deletes every row and still returns how many were removed,
     * which a null clause would report as 0.
     */
    fun deleteAll(db: SQLiteDatabase): Int =
        db.delete("article_processing_cache_v2", "1", null)

    fun createTable(db: SQLiteDatabase) = db.execSQL(
        "CREATE TABLE article_processing_cache_v2 (_id INTEGER  PRIMARY KEY AUTOINCREMENT , article_table_id TEXT , content_json_key TEXT  )"
    )

    /**
     * The table exists again afterwards, empty, because createTable runs straight after the drop.
     */
    fun dropTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS article_processing_cache_v2")
        createTable(db)
    }

    fun getContentJsonKey(db: SQLiteDatabase, articleTableId: String): String? {
        val c = queryByArticleTableId(db, articleTableId) ?: return null
        return c.use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("content_json_key")) else null }
    }

    fun saveEntry(db: SQLiteDatabase, articleTableId: String?, contentJsonKey: String?) {
        val v = ContentValues(2).apply {
            put("article_table_id", articleTableId)
            put("content_json_key", contentJsonKey)
        }
        db.insert("article_processing_cache_v2", null, v)
    }
}

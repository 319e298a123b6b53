/*
 * Declares how article responses are kept in a SQLite database under an article table id and read
 * back, plus per-article checks. Both store and load may throw IOException.
 */
package app.article.store

import android.database.sqlite.SQLiteDatabase
import com.jaltevio.news.remote.model.ArticleResponseDto
import java.io.IOException

interface ArticleCache {
    @Throws(IOException::class)
    fun store(db: SQLiteDatabase, content: ArticleResponseDto, articleTableId: String?)

    @Throws(IOException::class, ClassNotFoundException::class)
    fun load(db: SQLiteDatabase, articleTableId: String): ArticleResponseDto?

    fun isComplete (db: SQLiteDatabase, articleId: String) : Boolean

    fun hasArticle (db: SQLiteDatabase, articleId: String) : Boolean
}

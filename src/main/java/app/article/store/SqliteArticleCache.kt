/*
 * Keeps each article response as JSON text through ArticleProcessingCache. store serialises the
 * response with a Moshi adapter taken from RemoteService.moshi and saves it under the table id.
 * load fetches that JSON and parses it back. Both methods note the clock time before working and
 * pass it to the metrics sink with a message naming the id. isComplete delegates to
 * ArticleProcessingCache.hasEntry.
 */
package app.article.store

import android.database.sqlite.SQLiteDatabase
import app.article.cache.ArticleProcessingCache
import app.article.meta.MetricsSink
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.squareup.moshi.JsonAdapter
import java.io.IOException

class SqliteArticleCache(private val metricsPrinter: MetricsSink) : ArticleCache {
    private val adapter: JsonAdapter<ArticleResponseDto> = RemoteService.moshi.adapter(ArticleResponseDto::class.java)

    override fun store(db: SQLiteDatabase, articleResponseDto: ArticleResponseDto, articleTableId: String?) {
        val start = System.currentTimeMillis()
        val json = adapter.toJson(articleResponseDto)
        ArticleProcessingCache.saveEntry(db, articleTableId, json)
        metricsPrinter.logMetric(start, "stored content for: $articleTableId")
    }

    @Throws(IOException::class)
    override fun load(db: SQLiteDatabase, articleTableId: String): ArticleResponseDto? {
        val start = System.currentTimeMillis()
        val json = ArticleProcessingCache.getContentJsonKey(db, articleTableId)
        // A null or zero-length entry becomes EmptyContentException, so load reaches the parser
        // only with some text. It returns null only when the adapter parses that text to null.
        if (json == null || json.isEmpty()) {
            throw EmptyContentException("Empty content for article $articleTableId")
        }

        val fromJson = adapter.fromJson(json)
        metricsPrinter.logMetric(start, "read content for: $articleTableId")
        return fromJson
    }

    override fun hasArticle(db: SQLiteDatabase, articleId: String): Boolean {
        return ArticleProcessingCache.deleteByArticleTableId(db, articleId) > 0
    }

    override fun isComplete(db: SQLiteDatabase, articleId: String): Boolean {
        return ArticleProcessingCache.hasEntry(db, articleId)
    }

}

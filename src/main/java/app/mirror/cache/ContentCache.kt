/*
 * Caches top-level content lists per ContentKey, which pairs an article id with a topic id, and
 * fills misses from the content store while reporting the read time to the metrics sink.
 */
package app.mirror.cache

import app.article.cache.ContentStore
import app.article.meta.MetricsSink
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.jaltevio.domain.model.Content
import io.reactivex.z_2
import model.ContentKey
import java.util.concurrent.TimeUnit

open class ContentCache(
    private val contentTypeHelper: ContentStore,
    private val metricsPrinter: MetricsSink
) : BaseCache<ContentKey, List<Content>>() {

    override fun buildCache(): LoadingCache<ContentKey, List<Content>> {
        return CacheBuilder
            .newBuilder()
            .maximumSize(10L)
            .expireAfterAccess(5, TimeUnit.MINUTES)
            .build(object : CacheLoader<ContentKey, List<Content>>() {
                override fun load(key: ContentKey): List<Content> = key.loadContentFromDb()
            })
    }

    private fun ContentKey.loadContentFromDb(): List<Content> {
        val start = System.currentTimeMillis()

        // Missing ids are queried as empty strings, so a key whose articleId and topicId are both
        // null still reaches the store. The log line below uses the raw values and would print
        // null@null.
        val articleId = this.articleId ?: ""
        val topicId = this.topicId ?: ""

        val contents = contentTypeHelper.getTopLevelContents(originArticleId = articleId, topicKey = topicId)
            .toList()

        metricsPrinter.logMetric(start, "${this.articleId}@${this.topicId} get content from db")

        return contents
    }

    fun getContent(key: ContentKey): z_2<List<Content>> = this.getOrDefaultSingle(key, listOf())

    companion object
}

/*
 * Keeps article lists per topic key in memory, loading them from the article store on a miss and
 * handing them out through the shared getOrDefaultSingle path of BaseCache.
 */
package app.mirror.cache

import app.article.cache.TopicStore
import app.articles.ArticleDao
import app.article.meta.MetricsSink
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.jaltevio.domain.model.ArticleUi
import io.reactivex.z_2
import java.util.concurrent.TimeUnit

open class ArticlesCache(
    private val tacoHelper: TopicStore,
    private val articleHelper: ArticleDao,
    private val metricsPrinter: MetricsSink
) : BaseCache<String, List<ArticleUi>>() {
    override fun buildCache(): LoadingCache<String, List<ArticleUi>> {
        return CacheBuilder
            .newBuilder()
            .maximumSize(10L)
            .expireAfterAccess(5, TimeUnit.MINUTES)
            .build(object : CacheLoader<String, List<ArticleUi>>() {
                override fun load(key: String): List<ArticleUi> = key.loadArticlesFromDb()
            })
    }

    /**
     * Runs only on a cache miss. The list is capped at the topic's item count from the topic
     * store, and the load time is reported to the metrics sink under the topic key.
     */
    private fun String.loadArticlesFromDb(): List<ArticleUi> {
        val start = System.currentTimeMillis()

        val articles = articleHelper.getArticlesByTopic(topicKey = this, limit = tacoHelper.getItemsCount(this))

        metricsPrinter.logMetric(start, "$this get articles from db")
        return articles
    }

    open fun getArticles(key: String): z_2<List<ArticleUi>> = this.getOrDefaultSingle(key, listOf())

    companion object
}

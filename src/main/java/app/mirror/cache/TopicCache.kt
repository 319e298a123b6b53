/*
 * Holds Topic objects by topic key, loading a missing one from the topic store and reporting the
 * read time to the metrics sink.
 */
package app.mirror.cache

import app.article.cache.TopicStore
import app.article.meta.MetricsSink
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.jaltevio.domain.model.Topic
import io.reactivex.z_2
import model.TopicPlaceholder

open class TopicCache(
    private val tacoHelper: TopicStore,
    private val metricsPrinter: MetricsSink
) : BaseCache<String, Topic>() {

    override fun buildCache(): LoadingCache<String, Topic> {
        return CacheBuilder
            .newBuilder()
            .maximumSize(15L)
            .build(object : CacheLoader<String, Topic>() {
                override fun load(key: String): Topic = key.loadTopicFromDb()
            })
    }

    private fun String.loadTopicFromDb(): Topic {
        val start = System.currentTimeMillis()

        val topic = tacoHelper.getTopic(topicKey = this)

        metricsPrinter.logMetric(start, "$this get topic object from db")
        return topic
    }

    /**
     * Callers get TopicPlaceholder's placeholder instead of a loaded topic when the lookup yields
     * null.
     */
    fun getTopic(key: String): z_2<Topic> = this.getOrDefaultSingle(key, TopicPlaceholder.placeholder())

    companion object
}

/*
 * Builds the cache layers over the lower-level stores, passing along the metrics sink where a
 * cache takes one. Callers must build the helpers first, for example through CoreFactory, and then
 * hand them in.
 */
package app.factory

import app.article.cache.ContentStore
import app.article.cache.OnboardingDao
import app.article.cache.TopicStore
import app.article.meta.MetricsSink
import app.articles.ArticleDao
import app.mirror.cache.ArticlesCache
import app.mirror.cache.ContentCache
import app.mirror.cache.SectionCache
import app.mirror.cache.TopicCache

object RepositoryFactory {
    fun createContentRepository(contentHelper: ContentStore, metricsPrinter: MetricsSink): ContentCache {
        return ContentCache(contentHelper, metricsPrinter)
    }

    fun createTacoRepository(tacoHelper: TopicStore, articleHelper: ArticleDao, metricsPrinter: MetricsSink): ArticlesCache {
        return ArticlesCache(tacoHelper, articleHelper, metricsPrinter)
    }

    fun createTacoRepositoryImpl(tacoHelper: TopicStore, metricsPrinter: MetricsSink): TopicCache {
        return TopicCache(tacoHelper, metricsPrinter)
    }

    /**
     * The section cache takes no metrics sink and reads from both the onboarding DAO and the topic
     * store.
     */
    fun createOnBoardingRepository(onBoardingHelper: OnboardingDao, tacoHelper: TopicStore): SectionCache {
        return SectionCache(onBoardingHelper, tacoHelper)
    }
}

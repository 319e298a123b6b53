package topic.remote

import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import app.article.meta.MetricsSink
import app.article.remote.ArticleStoreProcessor
import app.article.store.SqliteArticleCache
import app.articles.ArticleContentRepository
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper
import app.time.TimestampParser
import com.jaltevio.news.remote.RemoteService
import app.article.mapper.ContentMapper
import crashreporting.CrashlyticsLogger
import entity.TopicDbBuilder
import java.lang.reflect.Proxy
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduler.JobScheduler
import urls.TopicUrls

/** A topic's article list fetched from the news server stand-in is stored by the topic sync and read back in order. */
@RunWith(RobolectricTestRunner::class)
class TopicSyncTest {
    private val server = NewsServer.start(0)

    @After
    fun stop() = server.close()

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> false } as T

    @Test
    fun fetchedTopicArticlesAreStored() {
        val helper = MirrorDatabaseHelper(RuntimeEnvironment.getApplication(), CrashlyticsLogger())
        val topics = TopicStore.TopicStoreImpl(helper)
        topics.replaceAll(helper.writableDatabase, listOf(
            TopicDbBuilder().key("local").name("Local").type("article").category("sections").defaultSelection(true)
                .userSelection(true).selectable(true).itemsCount(20).restUrl(server.url() + "topics/local").build()
        ))
        val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", fake<FlavorConfig>())
        val images = ImageContentTypeHelper(helper)
        val storeProcessor = ArticleStoreProcessor(
            articles, ContentStore(helper, MetricsSink.NoOpMetricsSink()), PhotoGalleryContentTypeHelper(helper, images), images,
            ContentMapper(), fake<JobScheduler>(), SqliteArticleCache(MetricsSink.NoOpMetricsSink()), fake<FlavorConfig>()
        )
        TopicUrls.setBaseUrl(server.url())
        val fetcher = TopicFetcher(
            RemoteService.createEndpoints(OkHttpClient()),
            TopicSyncProcessor(helper, articles, topics, storeProcessor, CrashlyticsLogger())
        )

        fetcher.fetchTopic(TopicFetcher.FetchRequest(server.url() + "topics/local", "local", "")).blockingAwait()

        assertEquals(listOf("1002", "1001"), articles.queryArticlesByTopic(helper.writableDatabase, "local", 20).map { it.articleId })
    }
}

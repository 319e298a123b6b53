/*
 * Wires the app's database helper, topic and article stores and content processors to a local HTTP
 * server, and runs two fetch paths against it: the topic fetcher for one topic, and the digest
 * built by DigestFactory. Both paths write into one shared database, which each test then queries
 * by topic key. Collaborators that the tests don't drive are interface proxies from fake.
 */
package topic.remote

import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import app.article.meta.MetricsSink
import app.article.remote.ArticleStoreProcessor
import app.article.remote.InstagramEmbedRepository
import app.article.remote.RemoteContentProcessor
import app.factory.RepositoryFactory
import app.remote.DigestFactory
import app.welverix.WelveRixProcessor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/** A topic's article list and the news digest fetched from the news server stand-in are stored and read back in order. */
@RunWith(RobolectricTestRunner::class)
class TopicSyncTest {
    /**
     * Port 0 lets the system pick a free port; JUnit builds a new instance for each test, so each
     * test gets its own server and URL.
     */
    private val server = NewsServer.start(0)

    /**
     * Closes the server after each test so its port and threads are released.
     */
    @After
    fun stop() = server.close()

    /**
     * A dynamic proxy for the interface T whose every method returns false; a call to a method
     * whose return type can't take a Boolean throws ClassCastException.
     */
    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> false } as T

    /**
     * One helper backs every store below, so the fetchers' writes and the tests' queries use the
     * same database.
     */
    private val helper = MirrorDatabaseHelper(RuntimeEnvironment.getApplication(), CrashlyticsLogger())
    private val topics = TopicStore.TopicStoreImpl(helper)
    private val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", fake<FlavorConfig>())
    private val images = ImageContentTypeHelper(helper)
    private val contents = ContentStore(helper, MetricsSink.NoOpMetricsSink())
    /**
     * Shared by the topic sync processor and the digest processor, so both paths store articles
     * through the same stores.
     */
    private val storeProcessor = ArticleStoreProcessor(
        articles, contents, PhotoGalleryContentTypeHelper(helper, images), images,
        ContentMapper(), fake<JobScheduler>(), SqliteArticleCache(MetricsSink.NoOpMetricsSink()), fake<FlavorConfig>()
    )

    @Test
    fun fetchedTopicArticlesAreStored() {
        // The topic's REST URL points at this test's server, and the same URL is then passed to
        // fetchTopic.
        topics.replaceAll(helper.writableDatabase, listOf(
            TopicDbBuilder().key("local").name("Local").type("article").category("sections").defaultSelection(true)
                .userSelection(true).selectable(true).itemsCount(20).restUrl(server.url() + "topics/local").build()
        ))
        TopicUrls.setBaseUrl(server.url())
        val fetcher = TopicFetcher(
            RemoteService.createEndpoints(OkHttpClient()),
            TopicSyncProcessor(helper, articles, topics, storeProcessor, CrashlyticsLogger())
        )

        // blockingAwait waits for the fetch and its storing to finish and rethrows any failure, so
        // the query below reads finished data.
        fetcher.fetchTopic(TopicFetcher.FetchRequest(server.url() + "topics/local", "local", "")).blockingAwait()

        // The query is capped at 20 rows, and comparing a list checks the stored order, 1002
        // before 1001.
        assertEquals(listOf("1002", "1001"), articles.queryArticlesByTopic(helper.writableDatabase, "local", 20).map { it.articleId })
    }

    /** The news digest, fetched with the app's key as the app builds its source, is stored under its topic. */
    @Test
    fun digestArticlesAreStoredUnderItsTopic() = runBlocking {
        // Set again here because TopicUrls holds the base URL as shared state and this test's
        // server has a different port.
        TopicUrls.setBaseUrl(server.url())
        val metrics = MetricsSink.NoOpMetricsSink()
        val content = RemoteContentProcessor(
            helper, articles, InstagramEmbedRepository(fake(), helper, contents, fake()), PhotoGalleryContentTypeHelper(helper, images),
            images, contents, ContentMapper(), SqliteArticleCache(metrics), RepositoryFactory.createContentRepository(contents, metrics),
            RepositoryFactory.createTacoRepository(topics, articles, metrics), CrashlyticsLogger()
        )
        val digest = DigestFactory.create(
            RuntimeEnvironment.getApplication(), RemoteService.createEndpoints(OkHttpClient()), articles,
            WelveRixProcessor(helper, articles, topics, storeProcessor, content, CrashlyticsLogger())
        )

        // Takes the first emission and fails with a timeout after 10 000 ms instead of hanging if
        // the flow emits nothing.
        val data = withTimeout(10_000) { digest.getWelveRixData().first() }

        assertEquals("<p>Buses, floods and a late winner.</p>", data.summary.leadText)
        // The digest's own ids are compared as a set, since only the stored copy's order is
        // checked, on the next line.
        assertEquals(setOf("1001", "1003", "1004"), data.articles.map { it.articleId }.toSet())
        // The same three articles come back from the general_taco topic in the order 1003, 1001,
        // 1004.
        assertEquals(listOf("1003", "1001", "1004"), articles.queryArticlesByTopic(helper.writableDatabase, "general_taco", 20).map { it.articleId })
    }
}

package app.article.remote

import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.mapper.ContentMapper
import app.article.meta.MetricsSink
import app.article.store.SqliteArticleCache
import app.articles.ArticleContentRepository
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper
import app.time.TimestampParser
import androidx.work.WorkRequest
import com.jaltevio.news.data.jobs.ArticleContentWorker
import com.jaltevio.news.remote.RemoteService
import crashreporting.CrashlyticsLogger
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.Ok
import scheduler.JobScheduler
import storage.ConfigurationStorage
import urls.TopicUrls

/** Job 9: an article asked for by id is fetched from the news server stand-in, stored, and its content work queued. */
@RunWith(RobolectricTestRunner::class)
class ArticleRequestTest {
    @Test
    fun requestedArticleIsFetchedAndStored() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val server = NewsServer.start(0)
        TopicUrls.setBaseUrl(server.url())
        val config = ConfigurationStorage(context).apply { setArticleApiUrl(server.url() + "articles") }
        val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, m, _ ->
            when (m.name) { "getPlatform" -> "android"; "getVersionCode" -> 342; else -> false }
        } as FlavorConfig
        val helper = MirrorDatabaseHelper(context, CrashlyticsLogger())
        val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", flavor)
        val images = ImageContentTypeHelper(helper)
        val queued = mutableListOf<WorkRequest>()
        val jobs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(JobScheduler::class.java)) { _, m, args ->
            if (m.name == "enqueue2") queued += args[0] as WorkRequest
            null
        } as JobScheduler
        val processor = ArticleStoreProcessor(
            articles, ContentStore(helper, MetricsSink.NoOpMetricsSink()), PhotoGalleryContentTypeHelper(helper, images), images,
            ContentMapper(), jobs, SqliteArticleCache(MetricsSink.NoOpMetricsSink()), flavor,
        )
        val manager = ArticleRequestManager.Impl(
            ArticleRequest(RemoteService.createEndpoints(OkHttpClient()), articles, helper, processor), Dispatchers.IO, config, flavor,
        )

        val result = manager.getArticle("1001")
        server.close()

        val item = (result as Ok).value
        assertEquals("1001", item.articleId)
        assertEquals("Night buses return to the river route", item.articleUi.headline)
        assertEquals(item.articleUi.headline, articles.findArticleById("1001")?.headline)
        assertTrue(queued.single().tags.contains(ArticleContentWorker.TAG))
    }
}

/*
 * Runs the article request path against a local NewsServer. ArticleRequestManager.Impl fetches
 * article 1001 through the real endpoints, and ArticleStoreProcessor stores it and queues content
 * work through a recording JobScheduler proxy. That request is then run on the real WorkManager
 * until it finishes, and the stored body and returned article are checked. A second request, for
 * 1002, must arrive on ArticleRequestBus.
 */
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
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import org.junit.After
import org.robolectric.shadows.ShadowLooper
import com.jaltevio.news.data.jobs.ArticleContentWorker
import com.jaltevio.news.remote.RemoteService
import crashreporting.CrashlyticsLogger
import java.lang.reflect.Proxy
import deeplink.ArticleRequest as ReaderRequest
import deeplink.ArticleRequestBus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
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
import com.jaltevio.main.ui.main.resetWorkManager

/** An article asked for by id is fetched from the news server stand-in, stored, its content work run, and handed to the reader. */
@RunWith(RobolectricTestRunner::class)
class ArticleRequestTest {
    /** WorkManager keeps its instance in statics, which outlive Robolectric's per-test application. */
    @After
    fun tearDown() {
        // Resetting at the end as well as at the start leaves no WorkManager instance behind even
        // when the test fails midway.
        resetWorkManager()
    }

    @Test
    fun requestedArticleIsFetchedAndStored() = runBlocking {
        resetWorkManager()
        val context = RuntimeEnvironment.getApplication()
        val server = NewsServer.start(0)
        // The topic base URL and the article API URL both point at this server.
        TopicUrls.setBaseUrl(server.url())
        val config = ConfigurationStorage(context).apply { setArticleApiUrl(server.url() + "articles") }
        // The proxy answers FlavorConfig with platform "android" and version code 342; any other
        // method returns false.
        val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, m, _ ->
            when (m.name) { "getPlatform" -> "android"; "getVersionCode" -> 342; else -> false }
        } as FlavorConfig
        val helper = MirrorDatabaseHelper(context, CrashlyticsLogger())
        val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", flavor)
        val images = ImageContentTypeHelper(helper)
        val queued = mutableListOf<WorkRequest>()
        // Each request passed to enqueue2 is recorded instead of run, and every call returns null,
        // so the work can be run by hand below.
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

        // The result is kept and only checked after the content work has run.
        val result = manager.getArticle("1001")
        // UNDISPATCHED runs the collector at once up to its suspension in first(), so it is
        // already listening on the bus before requestArticle publishes.
        val answer = async(start = CoroutineStart.UNDISPATCHED) { ArticleRequestBus.requests().first() }
        manager.requestArticle("1002")
        // Fails the test after five seconds instead of hanging if nothing is published.
        val published = withTimeout(5000) { answer.await() }
        // The queued content work runs with the app's worker factory and stores the body after the lead image, the poll it cannot show left out.
        val work = WorkManager.getInstance(context).apply { enqueue(queued.first()).result.get() }
        fun state() = work.getWorkInfoById(queued.first().id).get()!!.state
        val until = System.currentTimeMillis() + 20_000
        // The worker runs off the main thread, so the main looper is idled until the work finishes
        // or 20 seconds pass; the state check then fails rather than hanging.
        while (!state().isFinished && System.currentTimeMillis() < until) ShadowLooper.idleMainLooper()
        server.close()
        assertEquals(WorkInfo.State.SUCCEEDED, state())
        val body = ContentStore(helper, MetricsSink.NoOpMetricsSink()).getTopLevelContents("1001", "general_taco")
        assertEquals(listOf("image", "paragraph", "image", "instagram"), body.map { it.type })
        // The Instagram row keeps its embed HTML, recognised by the post's data-id.
        assertTrue(body.last().instagramHtml!!.contains("data-id=\"Cx7Qp2\""))

        // The cast fails the test if the fetch returned anything other than Ok.
        val item = (result as Ok).value
        assertEquals("1001", item.articleId)
        assertEquals("Night buses return to the river route", item.article.headline)
        // Reading the headline back through the repository shows the article was written to the
        // database and not only returned.
        assertEquals(item.article.headline, articles.findArticleById("1001")?.headline)
        assertTrue(queued.first().tags.contains(ArticleContentWorker.TAG))
        // An article requested in the background reaches the open reader through the request bus.
        assertEquals("1002", (published as ReaderRequest.Result).articleResult.articleId)
    }
}

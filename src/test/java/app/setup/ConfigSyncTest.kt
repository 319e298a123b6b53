/*
 * Runs a full config refresh against a local NewsServer and checks what lands in storage, on disk
 * and in the mirror database. One MirrorDatabaseHelper backs both the topics helper and the
 * onboarding-groups helper, which the ConfigMirrorWriter fills. ConfigurationStorage receives the
 * URLs and the font provider receives the icon font. refresh() wires these pieces to endpoints for
 * the server URL, starts the remote refresh and returns whichever of ConfigLoaded or ConfigFailed
 * the EventBus emits first. JUnit builds new fields for each test, so every test gets a fresh
 * server, database helper and storage, and @After closes the server.
 */
package app.setup

import app.article.meta.MetricsSink
import app.config.ConfigMirrorWriter
import app.config.OnboardingGroupsSaver
import app.config.TopStoriesUpdater
import app.config.TopicsSaver
import app.config2.FlavorConfig
import app.di.FeedProvider
import app.di.RemoteApiProvider
import app.factory.CoreFactory
import app.factory.RepositoryFactory
import app.info.AppInfo
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.news.remote.RemoteService
import crashreporting.CrashlyticsLogger
import events.AppEvent
import events.EventBus
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.ResourceFontProvider
import scheduling.SchedulerProvider
import storage.ConfigurationStorage
import urls.TopicUrls

/** A config refresh from the news server stand-in stores the icon font, the API URLs, the onboarding groups and the topics. */
@RunWith(RobolectricTestRunner::class)
class ConfigSyncTest {
    /**
     * Port 0 lets the server pick a free port; server.url() reports the address in use.
     */
    private val server = NewsServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private val helper = MirrorDatabaseHelper(app, CrashlyticsLogger())
    private val topics = CoreFactory.createTacoHelper(helper)
    private val groups = CoreFactory.createOnBoardingHelper(helper)
    private val storage = ConfigurationStorage(app)

    @After
    fun stop() = server.close()

    private fun refresh(): Any = runBlocking {
        // The FlavorConfig fake answers the application id and the app name by method name, and
        // false for every other method.
        val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, m, _ ->
            when (m.name) { "getApplicationId" -> "app.id"; "getAppName" -> "News"; else -> false }
        } as FlavorConfig
        TopicUrls.setBaseUrl(server.url())
        val endpoints = RemoteService.createEndpoints(OkHttpClient())
        val writer = ConfigMirrorWriter(
            helper, FeedProvider.provide(storage, ResourceFontProvider(app), endpoints),
            OnboardingGroupsSaver(groups, RepositoryFactory.createOnBoardingRepository(groups, topics),
                RepositoryFactory.createTacoRepositoryImpl(topics, MetricsSink.NoOpMetricsSink())),
            TopicsSaver(topics, flavor, TopStoriesUpdater(topics) { 0L }),
        )
        val manager = RemoteApiProvider.provide(SchedulerProvider, flavor, endpoints, writer, AppInfo(342, "6.12.2", server.url(), false))
        // With UNDISPATCHED the collector runs up to its first suspension right away, so it is
        // already listening when manager.refresh() is called; with the default start it would only
        // begin once runBlocking suspends at the await, after the refresh.
        val outcome = async(start = CoroutineStart.UNDISPATCHED) {
            EventBus.events.first { it == AppEvent.ConfigLoaded || it == AppEvent.ConfigFailed }
        }
        manager.refresh()
        // If neither event arrives within 10 s, withTimeout throws and the test fails.
        withTimeout(10_000) { outcome.await() }
    }

    @Test
    fun configIsFetchedAndStored() {
        assertEquals(AppEvent.ConfigLoaded, refresh())

        assertEquals(server.url() + "icons/icons.ttf", storage.iconsFontFileUrl)
        // The font saved in filesDir must have the same length as the icons.ttf resource the
        // server serves.
        assertEquals(NewsServer::class.java.getResource("icons.ttf")!!.readBytes().size.toLong(), File(app.filesDir, "icons.ttf").length())
        assertEquals(server.url() + "articles", storage.articleApiUrl)
        assertEquals(server.url() + "lists", storage.listApiUrl)
        assertEquals(listOf("news", "more"), groups.getAll().map { it.id })
        assertEquals(listOf("news_local", "news_world"), topics.getSelectedTopics().map { it.key })
        assertEquals(server.url() + "topics/sport", topics.getTopic("more_sport").url)
    }

    @Test
    fun unreachableServerReportsFailureAndStoresNothing() {
        // The server is closed before the refresh, so requests to it fail and the refresh must
        // report ConfigFailed.
        server.close()

        assertEquals(AppEvent.ConfigFailed, refresh())

        // After a failed refresh the list URL is unset and no onboarding groups or topics are
        // stored.
        assertNull(storage.listApiUrl)
        assertEquals(0L, groups.count())
        assertEquals(0L, topics.countAll())
    }
}

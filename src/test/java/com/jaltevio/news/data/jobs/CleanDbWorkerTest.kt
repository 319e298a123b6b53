/*
 * Runs the database clean-up worker through a real WorkManager on Robolectric's SQLite. The worker
 * factory wraps the clean-up so a latch opens when its run ends. Each worker test initialises
 * WorkManager, seeds topics, articles, authors and one processing-cache entry, and enqueues the
 * periodic request as the app's scheduler does. It then checks what remains and the stored
 * timestamps. A FirebaseCrashlytics shadow collects the counts the clean-up reports as custom
 * keys. The last test launches the main screen instead. WorkManager's statics are dropped after
 * each test.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.article.cache.ArticleProcessingCache
import app.article.cache.AuthorStore
import app.article.cache.TopicStore
import app.articles.ArticleContentRepository
import app.cleandb.ActivityCounter
import app.cleandb.CleanDbStatsStore
import app.cleandb.CleanDbWorker2
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper
import app.time.TimestampParser
import com.jaltevio.domain.model.Author
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleMetadataDto
import crashreporting.CrashlyticsLogger
import data.repository.ThrowingCallback
import entity.TopicDbBuilder
import news.ui.state.ArticleRef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import scheduler.WorkManagerScheduler
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.jaltevio.main.ui.main.resetWorkManager
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import app.mirror.cache.MirrorPreferences

/** Crashlytics without a Firebase app: keeps the custom keys it is given. */
@Implements(FirebaseCrashlytics::class)
class ShadowCrashlytics {
    /**
     * Int keys go into the companion's map, shared by every shadowed instance.
     */
    @Implementation
    fun setCustomKey(key: String, value: Int) { keys[key] = value }

    @Implementation
    fun setCustomKey(key: String, value: String) { keys[key] = value }

    @Implementation
    fun log(message: String) = Unit

    companion object {
        val keys = mutableMapOf<String, Any>()

        /**
         * Builds a FirebaseCrashlytics around a null core through its constructor, avoiding any
         * Firebase app lookup. The shadowed key and log methods never reach the core.
         */
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseCrashlytics =
            ReflectionHelpers.callConstructor(FirebaseCrashlytics::class.java, ClassParameter.from(CrashlyticsCore::class.java, null))
    }
}

/** The periodic clean-up, enqueued as the app does and run by WorkManager, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCrashlytics::class], instrumentedPackages = ["com.google.firebase.crashlytics"])
class CleanDbWorkerTest {
    /**
     * Does nothing. It is used only to hold a pending job under the ArticleContentWorker tag.
     */
    class IdleWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork() = Result.success()
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One helper is shared by the stores, the repository and the clean-up, so they all see the
     * same database.
     */
    private val helper = MirrorDatabaseHelper(context, CrashlyticsLogger())
    private val db get() = helper.writableDatabase
    private val topics = TopicStore.TopicStoreImpl(helper)
    private val authors = AuthorStore(helper)
    /**
     * A flavor config that answers false to every method.
     */
    private val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, _, _ -> false } as FlavorConfig
    private val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", flavor)
    private val scheduler = WorkManagerScheduler(context)
    private val activities = ActivityCounter()
    private val stats = CleanDbStatsStore(context)
    /**
     * Replaced before each run, so every run waits on a fresh count.
     */
    private var ran = CountDownLatch(1)

    private fun startWorkManager() {
        val clean = CleanDbWorker2(helper, articles, ArticleRef(), topics, authors, CrashlyticsLogger(), scheduler, activities, stats)
        // Creates CleanDbWorker only for its own class name. Returning null for other names leaves
        // them to WorkManager's default reflective creation, which is how IdleWorker gets made.
        val factory = object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, params: WorkerParameters) =
                if (name != CleanDbWorker::class.java.name) null
                else CleanDbWorker(c, params, object : ThrowingCallback by clean {
                    // Delegates everything else to the clean-up, but counts down the latch after
                    // run even when run throws.
                    override fun run() = try { clean.run() } finally { ran.countDown() }
                })
        }
        // WorkManager must be initialised with this factory before any enqueue. Seeding follows so
        // the rows exist before the first run.
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(factory).build())
        seed()
    }

    private fun runCleanDb() {
        ran = CountDownLatch(1)
        scheduler.enqueueUniquePeriodic(CleanDbWorker.periodicRequest(), "CleanDbWorker")
        val until = System.currentTimeMillis() + 20_000
        // WorkManager posts results to the main thread, so the main looper is idled between 50 ms
        // waits, for up to 20 seconds.
        while (!ran.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // A count of 0 means the run finished within the limit.
        assertEquals(0L, ran.count)
    }

    private fun seed() {
        // The "news" topic is selected and "sport" is not.
        fun topic(key: String, selected: Boolean) = TopicDbBuilder().key(key).name(key).type("article").category("sections")
            .defaultSelection(selected).userSelection(selected).selectable(true).restUrl("u").build()
        topics.replaceAll(db, listOf(topic("news", true), topic("sport", false)))
        fun article(id: Long, topic: String, bookmarked: Boolean = false) = articles.saveArticle(db, ArticleMetadataDto(id, "article",
            ArticleMetadataDto.Attributes(null, "2024-05-01T10:00:00Z", "2024-05-01T10:00:00Z", null, null, null, "h", null, "t", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null), null), topic, 0, false, bookmarked)
        // Per the first test's expectations, article 2 goes with its unselected topic and moved
        // article 3 goes as dirty. Article 4, also moved but bookmarked, stays, as does article 1.
        article(1, "news")
        article(2, "sport")
        articles.moveArticleToTopic(article(3, "news").rawId.toString(), "news")
        articles.moveArticleToTopic(article(4, "news", bookmarked = true).rawId.toString(), "news")
        // The first author is followed and the second is not. Only the followed one should remain.
        authors.upsertAuthor(Author("1", "Ann", null, null, null, true))
        authors.upsertAuthor(Author("2", "Bob", null, null, null, false))
        // One processing-cache entry, which the clean-up is expected to remove.
        ArticleProcessingCache.saveEntry(db, "ARTICLE_1", "{}")
    }

    /**
     * The first list from splitArticlesById holds the ids found in storage. They are sorted for
     * comparison.
     */
    private fun storedArticleIds() = articles.splitArticlesById(listOf("1", "2", "3", "4")).first.map { it.articleId }.sorted()

    /** WorkManager keeps its instance in statics, which outlive Robolectric's per-test application. */
    @After
    fun tearDown() {
        resetWorkManager()
    }

    @Test
    fun deletesUnselectedTopicsDirtyArticlesUnfollowedAuthorsAndCache() {
        startWorkManager()
        runCleanDb()

        assertEquals(listOf("1", "4"), storedArticleIds())
        assertEquals(listOf("Ann"), authors.allAuthors.map { it.name })
        assertEquals(0L, ArticleProcessingCache.countEntries(db))
        // The attempt time was set, and the success time is at or after it.
        assertEquals(true, stats.lastSuccessMillis >= stats.lastAttemptMillis && stats.lastAttemptMillis > 0)
        // Each category reports a count of 1 under its clean_db_ key.
        assertEquals(listOf(1, 1, 1, 1), listOf("dirty_articles", "articles_from_unselected_topics", "authors", "articles_processing_cache")
            .map { ShadowCrashlytics.keys["clean_db_$it"] })
    }

    /**
     * What an aborted run leaves: all four articles and both authors, an attempt recorded, and the
     * success time still at 0.
     */
    private fun assertNothingDeleted() {
        assertEquals(listOf("1", "2", "3", "4"), storedArticleIds())
        assertEquals(2, authors.allAuthors.size)
        assertEquals(0L, stats.lastSuccessMillis)
        assertEquals(true, stats.lastAttemptMillis > 0)
    }

    @Test
    fun abortsWhileArticleContentIsBeingFetched() {
        startWorkManager()
        // A one-hour initial delay keeps the idle worker pending under the ArticleContentWorker
        // tag, which the clean-up treats as a fetch in progress. result.get() blocks until the
        // enqueue is stored.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(IdleWorker::class.java)
            .addTag("ArticleContentWorker").setInitialDelay(1, TimeUnit.HOURS).build()).result.get()
        runCleanDb()
        assertNothingDeleted()
    }

    /** As the app runs it: My News's topic refresh enqueues the clean-up, the app's worker factory runs it, and it waits while the screen is started. */
    @Test
    fun myNewsRefreshRunsTheCleanUpWhichWaitsForTheStartedScreen() = withNewsServer {
        // The tutorial is marked shown before launch.
        MirrorPreferences(context).markTutorialShown()
        launchMain()
        // Up to ten seconds for the refresh-triggered clean-up to record an attempt.
        settle(10_000) { stats.lastAttemptMillis > 0 }
        assertEquals(true, stats.lastAttemptMillis > 0)
        // The success time stays at 0 while the screen is started.
        assertEquals(0L, stats.lastSuccessMillis)
    }
}

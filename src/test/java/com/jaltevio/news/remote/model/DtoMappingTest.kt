/*
 * Checks under Robolectric how backend DTOs become stored and domain data. Each test builds the
 * real helpers, savers and parsers over one MirrorDatabaseHelper on the test application. It feeds
 * them hand-made DTOs or JSON and reads the outcome back from the same database or from the
 * returned objects. Interfaces that the code under test only asks for flags are filled by a proxy
 * that answers false to every call. The last test clears Firebase's cached instances before
 * configuring remote config, so it does not pick up instances left by another test.
 */
package com.jaltevio.news.remote.model

import com.jaltevio.main.ui.main.settle
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import app.article.mapper.ContentMapper
import app.article.meta.MetricsSink
import app.article.remote.ArticleStoreProcessor
import app.article.store.SqliteArticleCache
import app.articles.ArticleContentRepository
import app.config.OnboardingGroupsSaver
import app.config.TopStoriesUpdater
import app.config.TopicsSaver
import app.config2.FlavorConfig
import app.factory.CoreFactory
import app.factory.RepositoryFactory
import app.mirror.cache.MirrorDatabaseHelper
import app.time.TimestampParser
import app.tweet.mapper.TweetParser
import app.tweet.model.GeoPoint
import com.jaltevio.domain.model.Topic
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ConfigResponseDto.GroupInfo
import com.jaltevio.news.remote.model.ConfigResponseDto.GroupInfo.TopicInfo
import com.jaltevio.news.remote.model.ConfigResponseDto.TopicId
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import crashreporting.CrashlyticsLogger
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remoteconfig.FirebaseRemoteConfigSource
import scheduler.JobScheduler

/** The rules the tree's mappers apply from the news backend's DTOs to the stored and domain model. */
@RunWith(RobolectricTestRunner::class)
class DtoMappingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every store, saver and processor in these tests writes through this one helper, so a test
     * reads back exactly what its own process call wrote.
     */
    private val helper = MirrorDatabaseHelper(app, CrashlyticsLogger())
    /**
     * The topic store shared by TopicsSaver, its TopStoriesUpdater, the onboarding repository and
     * the repository that createTacoRepositoryImpl builds.
     */
    private val topics = CoreFactory.createTacoHelper(helper)

    /** Every flag false: podcasts are off. */
    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> false } as T

    private fun topic(key: String, deprecated: Boolean = false) = TopicInfo(
        key, key.uppercase(), null, true, true, deprecated, 20, "https://example.com/$key", GroupInfo.Icons(null), GroupInfo.Ads(null, "/v"), null
    )

    /**
     * The tests vary only the groups and the topic order; the first field is empty and both URLs
     * are null.
     */
    private fun config(groups: List<GroupInfo>, order: List<TopicId>) = ConfigResponseDto("", ConfigResponseDto.Urls(null, null), groups, order)

    /**
     * Goes both ways through TopicStore: fromTopicInfo builds the stored form under the group id,
     * and toTopic turns that back into the domain Topic compared here.
     */
    @Test
    fun configTopicBecomesDomainTopicWithDefaults() {
        // Key prefixed by its group, selection starts at the default, missing type, icon, ad id and subscription flag get defaults.
        assertEquals(
            Topic("news_local", "LOCAL", Topic.Type.Article, true, true, false, 20, "", Topic.Ads("", "/v"), "https://example.com/local", "", true,
                subscriptionRequired = false),
            TopicStore.toTopic(TopicStore.fromTopicInfo("news", topic("local")))
        )
    }

    @Test
    fun configOrderKeepsOrderedTopicsAndDropsPodcastsWhenOff() {
        // The FlavorConfig proxy answers false to every flag, which is what keeps podcasts off,
        // and the updater's clock lambda always returns 0.
        val saver = TopicsSaver(topics, fake<FlavorConfig>(), TopStoriesUpdater(topics) { 0L })
        // The order names two topics of g out of their group's sequence, one topic of h, a
        // podcast, and a key that no group holds.
        val order = listOf(TopicId("g", "b"), TopicId("h", "c"), TopicId("g", "a"), TopicId("g", "x_podcast"), TopicId("g", "gone"))
        // Group g also holds unlisted, which the order never names.
        val groups = listOf(GroupInfo("g", "G", listOf(topic("a"), topic("b"), topic("x_podcast"), topic("unlisted"))), GroupInfo("h", "H", listOf(topic("c"))))

        // Worked through: b, c and a keep the order's sequence as g_b, h_c, g_a; x_podcast is
        // dropped with podcasts off, gone has no TopicInfo, and unlisted is absent from the order,
        // so three keys remain.
        assertEquals(listOf("g_b", "h_c", "g_a"), saver.getOrderedTopics(config(groups, order)).map { it.key })
        // The order keys are group ids in first-seen order, each once, so g, h, g, g, g collapses
        // to g, h.
        assertEquals(listOf("g", "h"), saver.getTopicsOrderKeys(order))
    }

    @Test
    fun groupWhoseTopicsAreAllDeprecatedIsLeftOut() {
        // The assertion reads this same onboarding helper back, so the saved groups are checked
        // straight from the database.
        val groups = CoreFactory.createOnBoardingHelper(helper)
        // blockingAwait holds the test until the save has finished, before getAll reads it below.
        OnboardingGroupsSaver(groups, RepositoryFactory.createOnBoardingRepository(groups, topics),
            RepositoryFactory.createTacoRepositoryImpl(topics, MetricsSink.NoOpMetricsSink()))
            .process(helper.writableDatabase, config(listOf(
                GroupInfo("live", "Live", listOf(topic("a", deprecated = true), topic("b"))),
                GroupInfo("old", "Old", listOf(topic("c", deprecated = true))),
            ), emptyList())).blockingAwait()

        // live stays because b is not deprecated, even though a is; old holds only the deprecated
        // c, so it is left out.
        assertEquals(listOf("live"), groups.getAll().map { it.id })
    }

    @Test
    fun articlesTheAppCannotShowAreNotStored() {
        // The trailing fake() here, and the last one in the processor, take their type from the
        // parameter, so those dependencies also answer false.
        val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", fake())
        val images = ImageContentTypeHelper(helper)
        val processor = ArticleStoreProcessor(
            articles, ContentStore(helper, MetricsSink.NoOpMetricsSink()), PhotoGalleryContentTypeHelper(helper, images), images,
            ContentMapper(), fake<JobScheduler>(), SqliteArticleCache(MetricsSink.NoOpMetricsSink()), fake()
        )
        // The date keeps its quotes so it drops into the JSON as a string value, while a published
        // value of null stays a JSON null.
        val date = "\"2026-12-14T07:30:00Z\""
        // An unknown type, a podcast while podcasts are off, a missing published date; then one the app shows.
        listOf("1,\"gallery\",$date", "2,\"podcast\",$date", "3,\"news\",null", "4,\"opinion\",$date").forEach {
            // Each entry splits on commas into id, type and published, in that order, so none of
            // those values may contain a comma.
            val (id, type, published) = it.split(",")
            // Only the id, the type and the published date differ between the four articles; every
            // other field, including the empty tag lists, is the same.
            val json = """{"data":{"id":$id,"type":$type,"attributes":{"createdDate":$date,"publishedDate":$published,"lastModifiedDate":$date,"heading":"H","tags":[],"searchTags":[]}}}"""
            // Parsed with the app's own Moshi instance; the !! fails the test if the JSON yields
            // no DTO.
            val dto = RemoteService.moshi.adapter(ArticleResponseDto::class.java).fromJson(json)!!
            // Every article goes to topic t, which the assertion reads, and each store is awaited
            // before the next article is built.
            processor.process(ArticleStoreProcessor.ArticleStoreInput.create(helper.writableDatabase, "t", dto, emptyMap(), "")).blockingAwait()
        }

        // The limit of 10 is above the four attempts, so a missing id means that article was not
        // stored, not that it was cut off.
        assertEquals(listOf("4"), articles.getArticlesByTopic("t", 10).map { it.articleId })
    }

    @Test
    fun tweetListsAndCoordinatesAreReadByPosition() {
        // Lists and coordinates arrive as objects keyed "0", "1" rather than as arrays, and the
        // parser reads them by those keys.
        val tweet = TweetParser(helper, ContentStore(helper, MetricsSink.NoOpMetricsSink()), fake(), RemoteService.moshi).parse(
            """{"attributes":{"id":7,"coordinates":{"0":-0.12,"1":51.5},"entities":{"urls":{"0":{"url":"u"}},
            "hashtags":{"0":{"text":"b","indices":{"0":4,"1":6}}}},"retweet_status":{}}}"""
        )!!

        // Key 0 becomes the first coordinate and key 1 the second, with the type Point filled in.
        assertEquals(GeoPoint(-0.12, 51.5, "Point"), tweet.coordinates)
        // The numeric id 7 comes out as the string "7".
        assertEquals("7", tweet.idStr)
        // The url entity has no indices object, and its start comes out as 0.
        assertEquals(0, tweet.entities!!.urls.single().start)
        // Indices keys 0 and 1 of the hashtag become its start 4 and its end 6.
        assertEquals(listOf(Triple("b", 4, 6)), tweet.entities!!.hashtags.map { Triple(it.text, it.start, it.end) })
        // A nested tweet without attributes maps to an all-default one.
        assertEquals(GeoPoint(0.0, 0.0, "Point"), tweet.retweetStatus!!.coordinates)
    }

    @Test
    fun remoteConfigDefaultsAreReadFromTheXmlTheCodeNames() {
        // A new process: no Firebase app or remote config values of an earlier test.
        FirebaseApp.clearInstancesForTest()
        // The config caches are cleared together with the app instances, so configure below starts
        // without any cached config.
        ConfigCacheClient.clearInstancesForTest()
        ConfigStorageClient.clearInstancesForTest()
        val config = FirebaseRemoteConfigSource().apply { configure(app, false) }
        // Waits through settle, with a limit of 10 000, until the default ad position has loaded;
        // the assertions would otherwise race the loading.
        settle(10_000) { config.getString("leaderboard_ads_position", "") == "none" }

        assertEquals("none", config.getString("leaderboard_ads_position", ""))
        // getBoolean gives false for a key with no value, so true here shows that the defaults
        // were read.
        assertEquals(true, config.getBoolean("enable_popular_tags"))
    }
}

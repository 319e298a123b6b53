/*
 * Runs ArticleWrapperActivity end to end under Robolectric against a NewsServer started for each
 * test. Each open resets Firebase and the androidx startup initializer, then runs the app's
 * initializers through InitializationProvider. It then syncs the "local" topic from the server
 * into the SQLite mirror, launches the reader and idles. Helpers read the resumed
 * ArticleDetailFragment and every TextView's text. The last two tests skip the activity and build
 * ArticleWrapperDeepLinkDelegate or the MVIKotlin store directly over Proxy fakes.
 */
package com.jaltevio.article.ui.wrapper

import android.content.Intent
import android.widget.CheckBox
import advertising.AdContent
import adverts.AdvertsRepository
import app.articledetail2.ArticleContract
import app.auth4.AuthService
import article.author.AuthorsListDialog
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.Effect
import config2.FeatureConfig
import deeplink.ArticleRequest
import deeplink.ArticleRequestBus
import io.reactivex.Observable
import app.state.Outcome
import data.repository.ArticleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import result.Ok
import subscription.SubscriptionRepository
import topic.TopicLocker
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import app.article.mapper.ContentMapper
import app.article.meta.MetricsSink
import app.article.remote.ArticleStoreProcessor
import app.article.store.SqliteArticleCache
import app.articledetail2.ArticleDetailFragment
import app.articles.ArticleContentRepository
import app.config2.FlavorConfig
import app.login.dialog.LoginDialogFragment
import app.mirror.cache.MirrorDatabaseHelper
import app.time.TimestampParser
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.RemoteService
import com.mippin.android.bw.m1170.R
import crashreporting.CrashlyticsLogger
import entity.TopicDbBuilder
import java.lang.reflect.Proxy
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import scheduler.JobScheduler
import topic.remote.TopicFetcher
import topic.remote.TopicSyncProcessor
import urls.TopicUrls

/** Through the reader: a topic's articles open in the pager, a swipe shows the next, the bookmark asks a logged-out user to log in, links open; the authors dialog. */
@RunWith(RobolectricTestRunner::class)
class ArticleWrapperActivityTest {
    /**
     * Port 0 lets the server pick a free port; every URL below comes from server.url(), so no port
     * is fixed.
     */
    private val server = NewsServer.start(0).routeFirebase()

    @After
    fun stop() = server.close()

    /**
     * This fake records nothing and returns answer's value for every method, whatever its return
     * type, with false by default.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any? = { false }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /** The topic's articles as the topic sync stores them from the news server stand-in. */
    private fun syncLocalTopic() {
        val helper = MirrorDatabaseHelper(RuntimeEnvironment.getApplication(), CrashlyticsLogger())
        // replaceAll stores a single topic whose REST URL points at the server, so the reader has
        // one selected topic keyed "local".
        TopicStore.TopicStoreImpl(helper).replaceAll(helper.writableDatabase, listOf(
            TopicDbBuilder().key("local").name("Local").type("article").category("sections").defaultSelection(true)
                .userSelection(true).selectable(true).itemsCount(20).restUrl(server.url() + "topics/local").build()
        ))
        val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", fake<FlavorConfig>())
        val images = ImageContentTypeHelper(helper)
        val store = ArticleStoreProcessor(
            articles, ContentStore(helper, MetricsSink.NoOpMetricsSink()), PhotoGalleryContentTypeHelper(helper, images), images,
            ContentMapper(), fake<JobScheduler>(), SqliteArticleCache(MetricsSink.NoOpMetricsSink()), fake<FlavorConfig>()
        )
        TopicUrls.setBaseUrl(server.url())
        // blockingAwait makes sure the articles are in the database before the activity is built;
        // an error from the fetch is thrown here and fails the test.
        TopicFetcher(RemoteService.createEndpoints(OkHttpClient()), TopicSyncProcessor(helper, articles, TopicStore.TopicStoreImpl(helper), store, CrashlyticsLogger()))
            .fetchTopic(TopicFetcher.FetchRequest(server.url() + "topics/local", "local", "")).blockingAwait()
    }

    /**
     * Each of ten rounds runs the main looper, sleeps 50 ms of real time for background threads,
     * and advances the looper clock by 200 ms: about half a second of real time and two seconds of
     * clock in all.
     */
    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * Traverses depth-first in child order; buttons and edit fields count too, because they extend
     * TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The page shown: the resumed article page and its article's id. */
    private fun ArticleWrapperActivity.page() = supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>()
        .single { it.isResumed }.let { it to it.requireArguments().getParcelable<ArticleUi>("articleUi")!!.articleId }

    /** The app starts as Android starts it (its initializers, Firebase among them, run first); the reader then opens with [intent]. */
    private fun open(intent: Intent): ArticleWrapperActivity {
        // The next steps let initialization run again in each test: Firebase forgets its apps, and
        // the AppInitializer singleton is nulled by reflection so that a new provider rebuilds it.
        FirebaseApp.clearInstancesForTest()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Setting up InitializationProvider runs the app's startup initializers, as process start
        // would.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        syncLocalTopic()
        // setup moves the activity through create, start and resume before idle lets the pages
        // load.
        return Robolectric.buildActivity(ArticleWrapperActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun opensTheTopicPagesToTheNextAndAsksLoginForTheBookmark() {
        val activity = open(Intent(RuntimeEnvironment.getApplication(), ArticleWrapperActivity::class.java)
            .putExtra("topic_key", "local").putExtra("topic_name", "Local").putExtra("teaser_position", 0))
        val pager = activity.findViewById<ViewPager2>(R.id.articlePager)
        // The sync leaves two articles in the topic, one per page.
        assertEquals(2, pager.adapter!!.itemCount)
        val (first, id) = activity.page()
        // Position 0 holds article 1002 and position 1 holds article 1001.
        assertEquals("1002", id)
        assertTrue("Why cities should keep the lights on" in texts(first.requireView()))

        pager.currentItem = 1
        idle()
        val (next, nextId) = activity.page()
        assertEquals("1001", nextId)
        assertTrue("Night buses return to the river route" in texts(next.requireView()))
        // A leaderboard the store loaded (leaderboardFollowsRemoteConfigAndTheSubscription) shows at its position.
        val ad = AdManagerAdView(activity).also { activity.handleEffect(Effect.ShowLeaderboardAd(it, "bottom")) }
        // An ad for position "bottom" becomes the first child of the leaderboardBottom container.
        assertEquals(ad, activity.findViewById<ViewGroup>(R.id.leaderboardBottom).getChildAt(0))

        activity.findViewById<View>(R.id.article_detail_bottom_toolbar_bookmarks).performClick()
        idle()
        // No user is signed in, so the bookmark tap shows LoginDialogFragment.
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginDialogFragment })

        // In-article links: another article opens in a new reader, an outside link in the external link page.
        runBlocking { ArticleRequestBus.post(ArticleRequest.DeepLink("", "1002")) }
        idle()
        // nextStartedActivity takes the started intent; its articleUi extra carries the requested
        // id.
        assertEquals("1002", shadowOf(activity).nextStartedActivity.getParcelableExtra<ArticleUi>("articleUi")!!.articleId)
        goOnline()
        runBlocking { ArticleRequestBus.post(ArticleRequest.Link("https://elsewhere.org/story")) }
        idle()
        // The outside link reaches the started activity unchanged, in its url extra.
        assertEquals("https://elsewhere.org/story", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    /** The page's lead shows its authors, a tap opens their dialog; following asks a logged-out user to log in, a logged-in one follows and unfollows. */
    @Test
    fun authorsDialogListsTheArticlesAuthorsAndFollows() {
        // Opens the reader for one article id, without topic extras.
        val activity = open(ArticleWrapperActivity.intentForArticleId(RuntimeEnvironment.getApplication(), "1001"))
        val page = activity.page().first
        val authors = page.requireArguments().getParcelable<ArticleUi>("articleUi")!!.authors
        val block = page.requireView().findViewById<View>(R.id.article_lead_media_author)
        // The lead's author block holds a single text, the author's display name.
        assertEquals(listOf("Ana Reyes"), texts(block))
        block.performClick()
        idle()
        // One author opens that author's own dialog, several the list.
        assertTrue(activity.supportFragmentManager.fragments.any { it is article.author.FollowAuthorsContract })
        // A second author, copied from the first with another id, turns the single author into a
        // list, so this effect opens AuthorsListDialog.
        page.handleSideEffect(ArticleContract.Effect.OpenAuthorProfile(authors + authors[0].copy(id = "a2", name = "Ben Okafor")))
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AuthorsListDialog>().single()
        // The article itself has only one author; the added author exists only in the effect.
        assertEquals(listOf("a1"), authors.map { it.id })
        assertTrue(texts(dialog.requireView()).containsAll(authors.map { it.displayName }))
        val box = dialog.requireView().findViewById<CheckBox>(R.id.author_follow_checkbox)
        box.performClick()
        idle()
        // Logged out, the tap leaves the box unchecked and shows the login dialog.
        assertFalse(box.isChecked)
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginDialogFragment })

        // Every method of this AuthService returns true, so the user counts as logged in; the
        // exception is observeSsoEvents, which never emits.
        dialog.ssoRepository = fake<AuthService> { if (it == "observeSsoEvents") Observable.never<Any>() else true }
        box.performClick()
        idle()
        // Checking the box saves the follow in the dialog's authorRepository, and the next tap
        // removes it.
        assertTrue(box.isChecked && dialog.authorRepository.isAuthorFollowed("a1"))
        box.performClick()
        idle()
        assertFalse(dialog.authorRepository.isAuthorFollowed("a1"))
        // A tapped name opens that author's own dialog.
        dialog.requireView().findViewById<View>(R.id.author_name_textView).performClick()
        idle()
        // The tapped name opens one more author dialog next to the first.
        assertEquals(2, activity.supportFragmentManager.fragments.count { it is article.author.FollowAuthorsContract })
    }

    /** A page opened for an article's comments carries the article's id: the reader shows that article. */
    @Test
    fun aPageOpenedForCommentsShowsItsArticle() {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        app.navigation2.ArticleNavigator.openPage(from, "1001", 0)
        // ArticleNavigator.openPage is started from a bare activity, and the intent it starts is
        // then passed to open.
        val activity = open(shadowOf(from).nextStartedActivity)
        // The resumed page's article id matches the id that openPage received.
        assertEquals("1001", activity.page().second)
    }

    /** A linked article that cannot be read ends the loading with the error instead of loading for ever. */
    @Test
    fun anUnreadableLinkedArticleEndsTheLoadingWithTheError() {
        val effects = mutableListOf<ArticleEffect>()
        // The ArticleRepository fake throws on every call, with the method name as the message, so
        // any article load fails.
        val delegate = ArticleWrapperDeepLinkDelegate(Dispatchers.Unconfined, Dispatchers.Unconfined, fake(),
            fake<ArticleRepository> { throw IllegalStateException(it) }, fake(), fake())
        delegate.isSelf = true
        delegate.articleDeepLinkClicked({ effects += it }, {}, "", "42", CoroutineScope(Dispatchers.Unconfined))
        // Loading is shown, then hidden, and only then is the error shown, so no loading state
        // outlives the failure.
        assertEquals(listOf(ArticleEffect.ShowLoading, ArticleEffect.HideLoading, ArticleEffect.ShowError(Outcome.Pending.Retrying)), effects)
    }

    /** The leaderboard ad is asked for at the position remote config names unless the user is subscribed, and shown there. */
    @Test
    fun leaderboardFollowsRemoteConfigAndTheSubscription() {
        val ad = AdManagerAdView(RuntimeEnvironment.getApplication())
        val paths = mutableListOf<String>()
        val adverts = object : AdvertsRepository {
            // Every request returns the same ad view and logs its unit path.
            override suspend fun loadAd(adUnitPath: String, content: AdContent) = Ok(ad).also { paths += adUnitPath }
        }
        // Builds a new executor and store on each call, idles, and keeps only the positions of
        // ShowLeaderboardAd effects.
        fun shown(position: String, subscribed: Boolean) = mutableListOf<Effect>().also { effects ->
            val executor = ArticleWrapperExecutor(Dispatchers.Main, Dispatchers.Unconfined, fake(), fake(), fake(), fake(), TopicLocker(),
                adverts, fake { "www.example.com" }, fake<FeatureConfig> { position }, SubscriptionRepository().apply { setSubscribed(subscribed) })
            ArticleWrapperFactory(l1.d_2(DefaultStoreFactory()), executor).createStore(null, null, "local", "Local", 0, false)
                .d(observer { effects += it })
            idle()
        }.filterIsInstance<Effect.ShowLeaderboardAd>().map { it.position }
        // Position "bottom" without a subscription gives one ad at that position.
        assertEquals(listOf("bottom"), shown("bottom", false))
        // Exactly one load request was made, for this ad unit path.
        assertEquals(listOf("/5293/example.com/app"), paths)
        // A subscribed user gets no ad effect, and neither does position "none".
        assertEquals(emptyList<String>(), shown("bottom", true) + shown("none", false))
    }
}

package com.jaltevio.discover

import com.jaltevio.main.ui.main.settle
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import com.jaltevio.discover.ui.discover.DiscoverViewModel
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicGroup
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.notifications.NotificationRepositoryImpl
import com.jaltevio.welverix.ui.WelveRixActivity
import com.solrodor.news.initializer.RemoteConfigInitializer
import config.AppConfig
import config.Switchable
import data.repository.AuthorRepository
import data.repository.TopicRepository
import digest.usecase.DigestUseCaseFactory
import discover.data.DigestItem
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import urls.TopicUrls

/** Issue 10, jobs 19-20: the news digest screen as the app shows it, the discover view model's push tags (the screens: TopicScreensTest). */
@RunWith(RobolectricTestRunner::class)
class DigestDiscoverBookmarksTest {

    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitUntil(done: () -> Boolean) = settle(10_000, done)

    /** The digest screen, once it lists the summary, the news server's three digest articles and the footer. */
    private fun openDigest(): Pair<WelveRixActivity, RecyclerView> {
        val server = NewsServer.start(0).routeFirebase()
        TopicUrls.setBaseUrl(server.url())
        AppInitializer.getInstance(app).initializeComponent(RemoteConfigInitializer::class.java)
        val activity = Robolectric.buildActivity(WelveRixActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.jaltevio.welverix.R.id.teasersList)
        waitUntil { (list.adapter?.itemCount ?: 0) >= 5 }
        server.close()
        assertEquals(5, list.adapter?.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    @Test
    fun digestListsArticlesAndOpensTheClickedOne() {
        val (activity, list) = openDigest()
        list.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleWrapperActivity::class.java.name, opened.component?.className)
        assertEquals(2, opened.getIntExtra("article_news_digest_index", 0))
    }

    @Test
    fun discoverListsGroupsAndSelectingATopicFollowsIt() {
        val topic = Topic(
            "sport", "Sport", Topic.Type.Article, false, false, false, 0, "", Topic.Ads("", ""), "", "", false,
            subscriptionRequired = false
        )
        val writes = mutableListOf<Any?>()
        val topics = fake<TopicRepository> { name, args ->
            when (name) {
                "observeSelectedCount" -> Single.just(2L)
                "observeUnselectedCount" -> Single.just(5L)
                "observeAuthorTopics" -> Single.just(listOf(TopicGroup("g", "Sections", listOf(topic))))
                "setTopicSelected" -> Completable.complete().also { writes += args[0] to args[1] }
                else -> null
            }
        }
        val pushTags = fake<AppConfig> { name, args -> if (name == "setEnvironment") writes += args[0]; null }
        val notifications = NotificationRepositoryImpl(app, pushTags, fake<Switchable>(), topics)
        val viewModel = DiscoverViewModel(
            DigestUseCaseFactory.create(topics, fake<AuthorRepository>(), notifications), Dispatchers.Unconfined
        )
        viewModel.load()
        ShadowLooper.idleMainLooper()
        val entry = DigestItem.TopicEntry("Sport", "sport", "", false)
        assertEquals(
            listOf(DigestItem.Summary(2, 5), DigestItem.Group("Sections"), entry, DigestItem.Divider),
            viewModel.items.value
        )

        viewModel.setTopicSelected(entry.copy(selected = true))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>("sport" to true, "sport"), writes)
    }
}

package com.jaltevio.discover

import app.article.row.ListRow
import app.info.ScreenLayout
import app.teaser.article
import app.welverix.WelveRixData
import app.welverix.WelveRixDataSource
import bookmarkstorage.BookmarksStorage
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.bookmarks.ui.BookmarksViewModel
import com.jaltevio.discover.ui.discover.DiscoverViewModel
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicGroup
import com.jaltevio.notifications.NotificationRepositoryImpl
import com.jaltevio.welverix.ui.WelveRixViewModel
import config.AppConfig
import config.Switchable
import data.repository.ArticleRepository
import data.repository.AuthorRepository
import data.repository.TopicRepository
import digest.usecase.DigestUseCaseFactory
import discover.data.DigestItem
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import welverix.store.WelveRixStore

/** Issue 10, jobs 19-21: the news digest, discover and bookmarks screens' view models. */
@RunWith(RobolectricTestRunner::class)
class DigestDiscoverBookmarksTest {

    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    private val app get() = RuntimeEnvironment.getApplication()

    private fun articles(ids: List<String>) = fake<ArticleRepository> { name, args ->
        @Suppress("UNCHECKED_CAST")
        if (name == "getArticlesByIds") (args[0] as List<String>).filter { it in ids }.map { article(it) } to emptyList<String>()
        else if (name == "getContentChildren") emptyList<Any>() else null
    }

    @Test
    fun digestListsArticlesAndOpensTheClickedOne() {
        val digest = object : WelveRixDataSource {
            override fun getWelveRixData() =
                flowOf(WelveRixData(WelveRixData.Summary("Today"), listOf(article("a1"), article("a2"))))
        }
        val storage = BookmarksStorage(app) {}
        val viewModel = WelveRixViewModel(
            ScreenLayout(false) { false }, storage, digest, fake(), fake(), articles(emptyList()), Dispatchers.Unconfined
        )
        val events = mutableListOf<WelveRixStore.Event>()
        viewModel.store.d(observer(onNext = { events += it }))
        ShadowLooper.idleMainLooper()

        val rows = (viewModel.store.state as WelveRixStore.State.Show).articles
        assertEquals(ListRow.Summary("Today"), rows.first())
        assertEquals(listOf(1, 2), rows.filterIsInstance<ListRow.Article>().map { it.index })
        viewModel.store.accept(WelveRixStore.Intent.ArticleClicked(2))
        viewModel.store.accept(WelveRixStore.Intent.BookmarkToggled(article("a2")))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(WelveRixStore.Event.OpenArticle(2), WelveRixStore.Event.Bookmarked(true)), events)
        assertEquals(listOf("a2"), storage.getBookmarkIds())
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

    @Test
    fun bookmarksListAndRemove() = runBlocking {
        val storage = BookmarksStorage(app) {}
        val unbookmarked = mutableListOf<Any?>()
        val repository = fake<ArticleRepository> { name, args ->
            @Suppress("UNCHECKED_CAST")
            when (name) {
                "getArticlesByIds" -> (args[0] as List<String>).map { article(it) } to emptyList<String>()
                "setArticlesBookmarked" -> Unit.also { unbookmarked.add(args[0]) }
                else -> null
            }
        }
        storage.bookmarkArticles(listOf("a1"))
        storage.bookmarkArticles(listOf("a2"))
        val viewModel = BookmarksViewModel(storage, repository, Dispatchers.Unconfined)
        viewModel.load()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("a2", "a1"), viewModel.articles.value.map { it.id })

        viewModel.remove(listOf(article("a2")))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("a1"), viewModel.articles.value.map { it.id })
        assertEquals(listOf<Any?>(listOf("a2")), unbookmarked)
    }
}

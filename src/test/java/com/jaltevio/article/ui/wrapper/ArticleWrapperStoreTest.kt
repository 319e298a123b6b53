package com.jaltevio.article.ui.wrapper

import app.article.cache.TopicStore
import app.teaser.article
import com.arkivanov.mvikotlin.rx.observer
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import topic.TopicLocker
import io.reactivex.Observable

/** Job 9: the reader opens a topic's articles and pages between them, or opens the one article it is given. */
@RunWith(RobolectricTestRunner::class)
class ArticleWrapperStoreTest {
    private val topic = TopicStore.toTopic(TopicStore.createAuthorTopic("local", "Local", "http://localhost/local", true))
    private val articles = listOf(article("1001"), article("1002"), article("1003"))

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private fun store(articleId: String?): ArticleWrapperContract {
        val io = Dispatchers.Unconfined
        val articleRepository = fake<data.repository.ArticleRepository> { name, args ->
            when (name) {
                "getTopicArticles" -> articles.takeIf { args[0] == "local" }
                "getArticle" -> articles.firstOrNull { it.id == args[0] }
                else -> null
            }
        }
        val topics = fake<data.repository.TopicRepository> { name, args -> topic.takeIf { name == "getTopic2" && args[0] == "local" } }
        val executor = ArticleWrapperExecutor(
            Dispatchers.Unconfined, io,
            ArticleWrapperDelegate(io, io, fake(), fake(), fake<app.auth4.AuthService> { name, _ -> Observable.never<Any>().takeIf { name == "observeSsoEvents" } }, topics, fake(), fake(), fake()),
            ArticleWrapperDeepLinkDelegate(io, io, fake(), articleRepository, fake(), fake()),
            articleRepository, topics, TopicLocker(), fake(), fake(), fake { _, _ -> "" },
            subscription.SubscriptionRepository(),
        )
        return ArticleWrapperFactory(l1.d_2(m1.b()), executor)
            .createStore(articleId, null, if (articleId == null) "local" else "", "Local", 0, false)
    }

    @Test
    fun opensTheTopicsArticlesAndPagesBetweenThem() {
        val store = store(null)
        val effects = mutableListOf<ArticleWrapperContract.Effect>()
        store.d(observer(onNext = { effects += it }))
        ShadowLooper.idleMainLooper()
        assertEquals(ArticleWrapperContract.DisplayMode.PAGER, store.state.displayMode)
        assertEquals(articles, store.state.articles)
        assertEquals(topic, store.state.topic)

        store.accept(ArticleWrapperContract.Intent.ChangePage(1))
        store.accept(ArticleWrapperContract.Intent.SelectArticle(articles[1], showAd = false, trackAd = true))
        assertEquals(1, store.state.initialPosition)
        assertEquals(articles[1], store.state.article)
        assertTrue(effects.any { it is ArticleWrapperContract.Effect.EnableScrim })
    }

    @Test
    fun opensTheArticleNamedByTheExtras() {
        val store = store("1002")
        ShadowLooper.idleMainLooper()
        assertEquals(ArticleWrapperContract.DisplayMode.SINGLE, store.state.displayMode)
        assertEquals(articles[1], store.state.article)
    }
}

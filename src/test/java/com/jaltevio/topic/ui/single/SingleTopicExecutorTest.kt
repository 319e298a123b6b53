package com.jaltevio.topic.ui.single

import analytics.ShortcutTracker
import analytics.TopicAnalyticsRepository
import app.auth4.AuthService
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import data.repository.RefreshableSetting
import data.repository.TopicRepository
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import model.TopicPlaceholder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: the single topic store loads its topic and follows it. */
@RunWith(RobolectricTestRunner::class)
class SingleTopicExecutorTest {

    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    @Test
    fun loadsTheTopicAndFollowsIt() {
        val topic = TopicPlaceholder.placeholder().copy(key = "news", name = "News")
        val writes = mutableListOf<Pair<Any?, Any?>>()
        val repository = fake<TopicRepository> { name, args ->
            when (name) {
                "observeTopic" -> Single.just(topic)
                "setTopicSelected" -> Completable.complete().also { writes += args[0] to args[1] }
                else -> null
            }
        }
        val executor = SingleTopicExecutor(
            fake<RefreshableSetting>(), repository, fake<AuthService> { name, _ -> name == "isLoggedIn" },
            fake<ShortcutTracker>(), fake<TopicAnalyticsRepository>(), Dispatchers.Unconfined, Dispatchers.Unconfined
        )
        val store = DefaultStoreFactory().create(
            name = "SingleTopic", initialState = SingleTopicContract.State("news"),
            bootstrapper = SimpleBootstrapper(SingleTopicAction.LoadTopic), executorFactory = { executor },
            reducer = SingleTopicReducer
        )

        assertEquals(topic, store.state.topic)
        store.accept(SingleTopicContract.Intent2.ToggleTopicIntent)
        assertEquals(true, store.state.topic?.isSelected)
        assertEquals(listOf<Pair<Any?, Any?>>("news" to true), writes)
    }
}

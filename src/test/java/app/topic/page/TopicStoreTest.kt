/*
 * Builds a TopicStore through TopicStoreFactory on a TopicExecutor whose dependencies are mostly
 * reflection proxies, then checks the state a failed topic load leaves. fake() answers every
 * method by name through one lambda, so each fake only names the calls that matter, such as
 * observeTopic returning the Single under test. Work on Dispatchers.Main runs only when the test
 * idles the main looper.
 */
package app.topic.page

import analytics.BookmarksAnalyticsRepository
import analytics.TopicAnalyticsRepository
import org.robolectric.RuntimeEnvironment
import app.adverts.AdvertsRepository
import app.auth4.AuthService
import app.comments.CommentsAccessor
import app.config2.FlavorConfig
import app.info.ScreenLayout
import app.network.NetworkChecker
import bookmarks.BookmarksRepository
import config2.FeatureConfig
import com.jaltevio.domain.model.Topic
import data.repository.ArticleRepository
import data.repository.TopicRepository
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import subscription.SubscriptionRepository

/** The topic page's store: a failed topic load leaves the page loading (the loaded page: TopicScreensTest). */
@RunWith(RobolectricTestRunner::class)
class TopicStoreTest {

    /**
     * Arguments are ignored and the default answer is null. A proxy method with a primitive return
     * type throws if its answer is null, which is why some fakes answer false or true instead.
     */
    private inline fun <reified T> fake(noinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private fun store(topicLoad: Single<Topic>): TopicStore {
        // Only observeTopic is answered, and it returns the Single passed in.
        val topics = fake<TopicRepository> { if (it == "observeTopic") topicLoad else null }
        val articles = fake<ArticleRepository>()
        val flavor = fake<FlavorConfig> { if (it == "getTeaserListConfig") FlavorConfig.TeaserListConfig(2, 2, 1, 5, 4) else false }
        // observeSsoEvents never emits, so no sign-in event reaches the store. Dispatchers.Main
        // work waits until the looper is idled, while Unconfined work starts at once in the
        // calling thread.
        val executor = TopicExecutor(
            topics, articles, fake<CommentsAccessor>(), fake<AuthService> { if (it == "observeSsoEvents") Observable.never<Any>() else false },
            fake<BookmarksRepository>(), fake<BookmarksAnalyticsRepository>(),
            AdvertsRepository.Impl(RuntimeEnvironment.getApplication()), fake<NetworkChecker> { true },
            flavor, ScreenLayout(false) { false }, fake<FeatureConfig> { false }, fake<TopicAnalyticsRepository>(),
            Dispatchers.Main, Dispatchers.Unconfined
        )
        return TopicStoreFactory(l1.d_2(m1.b()), executor)
            .createStore("news", isFirstTopic = false, isSubscriptionRequired = false, SubscriptionRepository())
    }

    @Test
    fun failedTopicLoadKeepsThePageLoading() {
        // The topic load fails immediately with an IllegalStateException.
        val store = store(Single.error(IllegalStateException("offline")))
        // Runs the work posted to the main looper, including anything dispatched on
        // Dispatchers.Main.
        ShadowLooper.idleMainLooper()

        // After the failure there are no teaser items, and the store still reports that it is
        // refreshing.
        assertNull(store.state.teaserItems)
        assertTrue(store.state.isRefreshing)
    }
}

package podcast

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.Topic
import com.jaltevio.podcast.ui.list.PodcastsListViewModel
import data.repository.TopicRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import media.PodcastsProvider
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import podcast.PodcastsListContract.ViewState
import podcast.model.PodcastModel
import subscription.SubscriptionRepository

/** Job 18: a podcast topic lists its episodes from the news server; an unpaid user meets the paywall. */
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    @Test
    fun paidUserSeesTheEpisodesUnpaidUserThePaywall() {
        val server = NewsServer.start(0)
        val topic = Topic("podcasts", "Podcasts", Topic.Type.Podcasts, false, false, false, 10, "e004",
            Topic.Ads("/podcasts", ""), "", "", true, subscriptionRequired = true)
        val topics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TopicRepository::class.java)) { _, m, _ ->
            if (m.name == "getTopic2") topic else null
        } as TopicRepository
        val subscription = SubscriptionRepository()
        val executor = PodcastListExecutor(topics, subscription, PodcastsProvider(OkHttpClient()) { server.url() },
            Dispatchers.Unconfined, Dispatchers.Unconfined)
        val store = PodcastListStoreFactory(DefaultStoreFactory(), executor).createStore()
        val load = PodcastListStore.Intent.LoadTopic("podcasts", null, emptyFlow())

        assertEquals(ViewState.Empty, PodcastsListViewModel.viewStateOf(store.state))
        store.accept(load)
        assertEquals(ViewState.PaymentRequired, PodcastsListViewModel.viewStateOf(store.state))

        subscription.setSubscribed(true)
        store.accept(load)
        val cards = (PodcastsListViewModel.viewStateOf(store.state) as ViewState.Content).podcasts
        val episode = cards.first() as PodcastModel.PodcastItem
        assertEquals("The week in five minutes" to "podcasts|1005", episode.headline to episode.mediaId)
        assertEquals("5:00", episode.badge)
        assertEquals(PodcastModel.Spacing, cards.last())
        server.close()
    }
}

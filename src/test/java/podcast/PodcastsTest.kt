package podcast

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Button
import androidx.media.MediaBrowserServiceCompat
import com.jaltevio.podcast.service.PodcastsService
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment
import com.mippin.android.bw.m1170.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import urls.TopicUrls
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

/** What the system's media session service does: a controller's transport controls reach the session's callback. */
@Implements(MediaController.TransportControls::class)
class SessionControls {
    companion object { lateinit var session: MediaSession.Callback }
    @Implementation fun play() = session.onPlay()
    @Implementation fun pause() = session.onPause()
    @Implementation fun seekTo(position: Long) = session.onSeekTo(position)
    @Implementation fun playFromMediaId(id: String, extras: Bundle?) = session.onPlayFromMediaId(id, extras)
}

/**
 * Job 18: a podcast topic lists its episodes from the news server; an unpaid user meets the paywall;
 * the full screen player plays an episode through the podcast service and controls it.
 */
@Config(shadows = [SessionControls::class])
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    @Test
    fun fullScreenPlayerPlaysPausesAndSeeksTheEpisodeThroughTheService() {
        val server = NewsServer.start(0)
        TopicUrls.setBaseUrl(server.url())
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PodcastsService::class.java).create().get()
        val session = PodcastsService::class.java.getDeclaredField("session").apply { isAccessible = true }.get(service)
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((session as MediaSessionCompat).mediaSession)
        SessionControls.session = handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PodcastsService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))

        val episode = MediaDescriptionCompat.Builder().setMediaId("podcasts|1005").setTitle("The week in five minutes").build()
        val player = Robolectric.buildActivity(PodcastPlayerActivity::class.java,
            PodcastPlayerFragment.newIntent(Robolectric.setupActivity(Activity::class.java), episode, true)).setup().get()
        idle()
        val controller = MediaControllerCompat.getMediaController(player)
        val button = player.findViewById<Button>(R.id.btnPlayerPlayPause)
        assertEquals(PlaybackStateCompat.STATE_BUFFERING to "Pause", controller.playbackState.state to button.text)
        button.performClick()
        player.findViewById<Button>(R.id.btnPlayerSeekForward).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED to "Play", controller.playbackState.state to button.text)
        assertEquals(15_000L, controller.playbackState.position)
        server.close()
    }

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

package podcast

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
import android.view.View
import android.widget.Button
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import app.article.cache.TopicStore
import app.mirror.cache.MirrorDatabaseHelper
import app.mirror.cache.MirrorPreferences
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.podcast.service.PodcastsService
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment
import com.mippin.android.bw.m1170.R
import com.solrodor.news.initializer.SubscriptionInitializer
import crashreporting.CrashlyticsLogger
import di.AppComponent
import entity.TopicDbBuilder
import newsserver.NewsServer
import podcast.miniplayer.PodcastMiniPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import urls.TopicUrls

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
 * Job 18 through the screens and the podcast service: a podcast topic's list meets an unpaid user
 * with the paywall and lists its episodes from the news server to a subscriber; play starts the
 * service and the mini player, which opens the full screen player; that one plays, pauses and seeks.
 */
@Config(shadows = [SessionControls::class])
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = NewsServer.start(0).also { TopicUrls.setBaseUrl(it.url()) }

    init {
        val service = Robolectric.buildService(PodcastsService::class.java).create().get()
        val session = PodcastsService::class.java.getDeclaredField("session").apply { isAccessible = true }.get(service)
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((session as MediaSessionCompat).mediaSession)
        SessionControls.session = handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PodcastsService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }

    @After
    fun stop() = server.close()

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun showPodcasts(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createSingleTopicIntent(app, "podcasts", "Podcasts"))
            .setup().get().also { idle() }

    @Test
    fun unpaidUserMeetsThePaywallAndASubscriberPlaysAnEpisode() {
        // The topics a sync stored; the tutorial was seen.
        val helper = MirrorDatabaseHelper(app, CrashlyticsLogger())
        TopicStore.TopicStoreImpl(helper).replaceAll(helper.writableDatabase, listOf("top" to "article", "podcasts" to "podcast").map { (key, type) ->
            TopicDbBuilder().key(key).name(key).type(type).category("sections").defaultSelection(key == "top").userSelection(key == "top")
                .selectable(true).itemsCount(10).restUrl("topics/$key").subscriptionRequired(key == "podcasts").build()
        })
        MirrorPreferences(app).markNewUserTutorialShown()

        showPodcasts()
        assertEquals("PAYMENT IS REQUIRED", ShadowToast.getTextOfLatestToast())

        // A subscriber, as the paywall records a completed purchase.
        SubscriptionInitializer().also { AppComponent.get(app).inject(it) }.subscriptionRepository.setSubscribed(true)
        TopicUrls.setBaseUrl(server.url()) // the first start set the app's own
        val main = showPodcasts()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        repeat(50) { if (list.adapter!!.itemCount == 0) idle() }
        assertEquals(2, list.adapter!!.itemCount) // the episode and the spacing
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnPodcastMedia).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, MediaControllerCompat.getMediaController(main).playbackState.state)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mcvMiniPlayer).visibility)
        main.supportFragmentManager.fragments.filterIsInstance<PodcastMiniPlayerFragment>().single().requireView().performClick()
        assertEquals(PodcastPlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun fullScreenPlayerPlaysPausesAndSeeksTheEpisodeThroughTheService() {
        val episode = MediaDescriptionCompat.Builder().setMediaId("podcasts|1005").setTitle("The week in five minutes").build()
        val player = Robolectric.buildActivity(PodcastPlayerActivity::class.java,
            PodcastPlayerFragment.newIntent(Robolectric.setupActivity(android.app.Activity::class.java), episode, true)).setup().get()
        idle()
        val controller = MediaControllerCompat.getMediaController(player)
        val button = player.findViewById<Button>(R.id.btnPlayerPlayPause)
        assertEquals(PlaybackStateCompat.STATE_BUFFERING to "Pause", controller.playbackState.state to button.text)
        button.performClick()
        player.findViewById<Button>(R.id.btnPlayerSeekForward).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED to "Play", controller.playbackState.state to button.text)
        assertEquals(15_000L, controller.playbackState.position)
    }
}

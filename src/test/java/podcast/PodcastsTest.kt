package podcast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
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
import android.widget.SeekBar
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import app.article.cache.TopicStore
import app.ids.IdResources
import app.mirror.cache.MirrorDatabaseHelper
import app.mirror.cache.MirrorPreferences
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.resetWorkManager
import com.jaltevio.main.ui.main.screen
import com.jaltevio.main.ui.main.startInitializers
import com.jaltevio.podcast.service.PodcastsService
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.mippin.android.bw.m1170.R
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.SubscriptionInitializer
import crashreporting.CrashlyticsLogger
import di.AppComponent
import entity.TopicDbBuilder
import newsserver.NewsServer
import podcast.miniplayer.PodcastMiniPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowToast
import urls.TopicUrls

/** What the system's media session service does: a controller's transport controls reach the session's callback. */
@Implements(MediaController.TransportControls::class)
class SessionControls {
    companion object {
        lateinit var session: MediaSession.Callback
        var metadata: MediaMetadata? = null
        val controllers = mutableListOf<SessionController>()
    }
    @Implementation fun play() = session.onPlay()
    @Implementation fun pause() = session.onPause()
    @Implementation fun seekTo(position: Long) = session.onSeekTo(position)
    @Implementation fun playFromMediaId(id: String, extras: Bundle?) = session.onPlayFromMediaId(id, extras)
}

/** ... and the session's metadata reaches its controllers. */
@Implements(MediaSession::class)
class SessionMetadata : ShadowMediaSession() {
    @Implementation fun setMetadata(metadata: MediaMetadata?) {
        SessionControls.metadata = metadata
        SessionControls.controllers.forEach { it.executeOnMetadataChanged(metadata) }
    }
}

@Implements(MediaController::class)
class SessionController : ShadowMediaController() {
    @Implementation override fun __constructor__(context: Context, token: MediaSession.Token) =
        super.__constructor__(context, token).also { SessionControls.controllers += this }
    @Implementation override fun getMetadata() = SessionControls.metadata
}

/**
 * Through the screens and the podcast service: a podcast topic's tab in My News and its
 * page meet an unpaid user with the paywall, and the service is the app's alone; a subscriber's list
 * shows its episodes from the news server, and play starts the service (which plays the episode's
 * audio) and the mini player, which opens the full screen player; that one plays, pauses and seeks.
 */
@Config(shadows = [SessionControls::class, SessionMetadata::class, SessionController::class])
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val episodeTitle = "The week in five minutes"
    private val server = NewsServer.start(0).also { TopicUrls.setBaseUrl(it.url()) }

    init {
        val service = Robolectric.buildService(PodcastsService::class.java).create().get()
        val session = PodcastsService::class.java.getDeclaredField("session").apply { isAccessible = true }.get(service)
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((session as MediaSessionCompat).mediaSession)
        SessionControls.metadata = null
        SessionControls.controllers.clear()
        SessionControls.session = handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PodcastsService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }

    @After
    fun stop() {
        server.close()
        resetWorkManager()
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun showPodcasts(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createSingleTopicIntent(app, "more_podcasts", "Podcasts"))
            .setup().get().also { idle() }

    /** The topics a sync stored (the app's keys, each with its URL from the config), the podcast topic followed; the tutorial was seen. */
    private fun storeTopics() {
        val helper = MirrorDatabaseHelper(app, CrashlyticsLogger())
        TopicStore.TopicStoreImpl(helper).replaceAll(helper.writableDatabase, listOf("news_local" to "article", "more_podcasts" to "podcast").map { (key, type) ->
            TopicDbBuilder().key(key).name(key).type(type).category("sections").defaultSelection(true).userSelection(true).selectable(true)
                .itemsCount(10).restUrl(server.url() + "topics/" + key.substringAfter('_')).subscriptionRequired(type == "podcast").build()
        })
        MirrorPreferences(app).run { markNewUserTutorialShown(); setFirstLaunchDone() }
    }

    private fun MainActivity.episodes() = findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test
    fun anUnpaidUserMeetsThePaymentMessageOnThePodcastTabAndPageAndOutsideClientsGetNothing() {
        storeTopics()
        // Remote config shows subscription topics in My News.
        server.remoteConfig("enable_subscription", "true").routeFirebase()
        startInitializers()
        val config = RemoteConfigInitializer().also { AppComponent.get(app).inject(it) }.remoteConfig
        repeat(50) { if (!config.getBoolean("enable_subscription")) idle() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        val pager = main.screen as TopicsPagerFragment
        repeat(50) { if (pager.pagerAdapter!!.topics.isEmpty()) idle() }
        pager.viewPager!!.currentItem = pager.pagerAdapter!!.topics.indexOfFirst { it.isPodcast }
        idle()
        assertEquals("PAYMENT IS REQUIRED", ShadowToast.getTextOfLatestToast())
        assertEquals(0, main.episodes())

        ShadowToast.reset()
        val single = showPodcasts()
        assertEquals("PAYMENT IS REQUIRED", ShadowToast.getTextOfLatestToast())
        assertEquals(0, single.episodes())

        // Only the app's own screens, which check the subscription first, may bind the service.
        assertFalse(app.packageManager.getServiceInfo(ComponentName(app, PodcastsService::class.java), 0).exported)
    }

    @Test
    fun aSubscriberPlaysAnEpisodeWhichTheMiniPlayerAndTheFullScreenPlayerShow() {
        storeTopics()
        // A subscriber, as the paywall records a completed purchase.
        SubscriptionInitializer().also { AppComponent.get(app).inject(it) }.subscriptionRepository.setSubscribed(true)
        val main = showPodcasts()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        repeat(50) { if (list.adapter!!.itemCount == 0) idle() }
        assertEquals(2, list.adapter!!.itemCount) // the episode and the spacing
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnPodcastMedia).performClick()
        val controller = MediaControllerCompat.getMediaController(main)
        repeat(50) { if (controller.playbackState.state != PlaybackStateCompat.STATE_PLAYING) idle() }
        // Playing, as the app counts it (its list and players take buffering for playing too).
        assertTrue(controller.playbackState.state in setOf(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mcvMiniPlayer).visibility)
        assertEquals(episodeTitle, main.findViewById<TextView>(R.id.tvMiniPlayerTitle).text.toString())
        main.supportFragmentManager.fragments.filterIsInstance<PodcastMiniPlayerFragment>().single().requireView().performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PodcastPlayerActivity::class.java.name, opened.component!!.className)
        val player = Robolectric.buildActivity(PodcastPlayerActivity::class.java, opened).setup().get().also { idle() }
        assertEquals(episodeTitle, player.findViewById<TextView>(IdResources.tvPodcastTitle).text.toString())
    }

    @Test
    fun fullScreenPlayerPlaysPausesAndSeeksTheEpisodeThroughTheService() {
        storeTopics()
        // Robolectric's audio output takes the audio as fast as it comes (the episode could end before the pause);
        // a device's plays it in real time.
        ShadowAudioTrack.addAudioDataListener { _, data, format -> Thread.sleep(data.size * 1000L / (format.sampleRate * format.frameSizeInBytes)) }
        val episode = MediaDescriptionCompat.Builder().setMediaId("more_podcasts|1005").setTitle(episodeTitle).build()
        val player = Robolectric.buildActivity(PodcastPlayerActivity::class.java,
            PodcastPlayerFragment.newIntent(Robolectric.setupActivity(android.app.Activity::class.java), episode, true)).setup().get()
        idle()
        val controller = MediaControllerCompat.getMediaController(player)
        val button = player.findViewById<Button>(R.id.btnPlayerPlayPause)
        // Playing as the app counts it (buffering or already playing, as fast as the feed comes): the button offers Pause.
        assertTrue(controller.playbackState.state in setOf(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING))
        assertEquals("Pause", button.text)
        button.performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED to "Play", controller.playbackState.state to button.text)
        // The user drags the seek bar to 1:00, then skips forward from there.
        val seekBar = player.findViewById<SeekBar>(R.id.seekbar)
        shadowOf(seekBar).onSeekBarChangeListener.run { onStartTrackingTouch(seekBar); seekBar.progress = 60_000; onStopTrackingTouch(seekBar) }
        idle()
        player.findViewById<Button>(R.id.btnPlayerSeekForward).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED to 75_000L, controller.playbackState.state to controller.playbackState.position)
    }
}

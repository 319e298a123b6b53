package com.jaltevio.video

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import host.StartApp
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltevio.article.ui.wrapper.goOnline
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.follow
import com.jaltevio.main.ui.main.mainScreen
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.tap
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.video.jwplayer.JwPlayerFragment
import com.jaltevio.video.youtube.YoutubeFragment
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.view.JWPlayerView
import java.util.ArrayDeque
import java.util.Deque
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Firebase Analytics as the video tracker reaches it: the events' names (and errors) are kept. */
@Implements(FirebaseAnalytics::class)
class AnalyticsEvents {
    companion object { val events = mutableListOf<String>() }
    @Implementation fun logEvent(name: String, params: Bundle?) { events += listOfNotNull(name, params?.getString("videoId"), params?.getString("video_error")).joinToString(" ") }
}

/** The video screens in MainActivity, opened from an article's video row through the app's graph: JW Player and YouTube. */
@Config(shadows = [AnalyticsEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: MainActivity

    /**
     * The video screen as a user opens it after the first start's tutorial: My News lists an article whose row is a
     * video of [subtype]; a tap opens the article, a tap on the row's play button the video screen.
     */
    private inline fun <reified F : Fragment> NewsServer.show(subtype: String): F {
        AnalyticsEvents.events.clear()
        goOnline()
        publish("""{"id": 1020, "type": "news", "topics": ["local"], "tags": [], "author": "ben-okafor", "date": "2026-12-20T08:00:00Z",
            "title": "The winner on video", "leadText": "", "image": "images/goal.jpg",
            "body": [{"type": "video", "videoId": "v-5521", "subtype": "$subtype", "duration": 95}]}""")
        val screens: Deque<ActivityController<out Activity>> = ArrayDeque(listOf(mainScreen()))
        listOf("Skip", "Not now", "The winner on video", "Play video").forEach { text ->
            settle(10_000) { StartApp.find(screens.peek().get().window.decorView, text) != null }
            screens.peek().get().tap(text)
            screens.follow()
        }
        // The video screen's activity, which a keyless setup has finished (the article shows again).
        val video = { main: MainActivity -> main.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.fragments.filterIsInstance<F>() }
        host = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().single { video(it).isNotEmpty() }
        return video(host).single()
    }

    private fun videoEvents() = AnalyticsEvents.events.filter { "video" in it }

    @Test
    fun jwPlayerIsSetUpWithTheArticleVideoUnderTheLicenceAndGoesFullscreen() = withNewsServer { server ->
        val fragment = server.show<JwPlayerFragment>("jwplayer")
        var player: JWPlayer? = null
        fragment.requireView().findViewById<JWPlayerView>(R.id.playerView).getPlayerAsync(host, fragment) { player = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(host.packageManager.getPackageInfo(host.packageName, 0).versionName, LicenseUtil.licenseKey(host))
        assertTrue(player!!.config.j().single().f().contains("v-5521"))
        // The licence service is not reachable: the player reports the refusal, which is tracked.
        assertEquals(listOf("video_initiated v-5521", "video_error v-5521", "apps_video_error Invalid license key"), videoEvents())
        fragment.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertTrue(player!!.fullscreen)
        host.onBackPressedDispatcher.onBackPressed()
        assertEquals(false to false, player!!.fullscreen to host.isFinishing)
    }

    @Test
    fun youtubePlayerLoadsTheVideoIdAndAKeylessSetupCloses() = withNewsServer { server ->
        val fragment = server.show<YoutubeFragment>("youtube")
        // The app's developer key is empty: the player refuses it and the screen closes with the reason.
        assertEquals("DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast())
        assertTrue(host.isFinishing)

        YouTubePlayerFragment.newInstance().initialize("dev-key", object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(p: YouTubePlayer.Provider, ready: YouTubePlayer, restored: Boolean) =
                fragment.onInitializationSuccess(p, ready, restored)
            override fun onInitializationFailure(p: YouTubePlayer.Provider, result: YouTubeInitializationResult) = Unit
        })
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf("video_initiated v-5521", "video_start v-5521", "apps_video_start"), videoEvents())
    }
}

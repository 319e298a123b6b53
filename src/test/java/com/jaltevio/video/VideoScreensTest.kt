package com.jaltevio.video

import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import app.mirror.cache.MirrorPreferences
import host.BoundServices
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.navigation.model.StartDestination
import com.jaltevio.video.jwplayer.JwPlayerFragment
import com.jaltevio.video.youtube.YoutubeFragment
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.view.JWPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** Firebase Analytics as the video tracker reaches it: the events' names (and errors) are kept. */
@Implements(FirebaseAnalytics::class)
class AnalyticsEvents {
    companion object { val events = mutableListOf<String>() }
    @Implementation fun logEvent(name: String, params: Bundle?) { events += listOfNotNull(name, params?.getString("videoId"), params?.getString("video_error")).joinToString(" ") }
}

/** The video screens in MainActivity through the app's graph: job 15 (JW Player) and job 17 (YouTube). */
@Config(shadows = [AnalyticsEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: MainActivity

    /** MainActivity opened at a video start destination, as an article's lead video opens it. */
    private inline fun <reified F : Fragment> show(destination: StartDestination): F {
        AnalyticsEvents.events.clear()
        MirrorPreferences(app).markNewUserTutorialShown()
        BoundServices.register(app)
        val article = Gson().fromJson("""{"articleId":"1004","headline":"Late goal keeps the league open","smallImageUrl":"goal.jpg"}""", ArticleUi::class.java)
        val content = Gson().fromJson("""{"title":"The winner","videoId":"v-5521","videoDuration":95}""", Content::class.java)
        host = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createArticleIntent(app, article, null, content, destination)).setup().get()
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        return host.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun videoEvents() = AnalyticsEvents.events.filter { "video" in it }

    @Test
    fun jwPlayerIsSetUpWithTheArticleVideoUnderTheLicenceAndGoesFullscreen() {
        val fragment = show<JwPlayerFragment>(StartDestination.JW_VIDEO)
        var player: JWPlayer? = null
        fragment.requireView().findViewById<JWPlayerView>(R.id.playerView).getPlayerAsync(host, fragment) { player = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(host.packageManager.getPackageInfo(host.packageName, 0).versionName, LicenseUtil.licenseKey(host))
        assertEquals("The winner", player!!.config.j().single().title)
        // The licence service is not reachable: the player reports the refusal, which is tracked.
        assertEquals(listOf("video_initiated v-5521", "video_error v-5521", "apps_video_error Invalid license key"), videoEvents())
        fragment.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertTrue(player!!.fullscreen)
        host.onBackPressedDispatcher.onBackPressed()
        assertEquals(false to false, player!!.fullscreen to host.isFinishing)
    }

    @Test
    fun youtubePlayerLoadsTheVideoIdAndAKeylessSetupCloses() {
        val fragment = show<YoutubeFragment>(StartDestination.YOUTUBE_VIDEO)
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

package com.jaltevio.video

import analyticsdata.VideoAnalyticsData
import app.config2.FlavorConfig
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import com.google.gson.Gson
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.video.jwplayer.JwPlayerContract
import com.jaltevio.video.jwplayer.JwPlayerExecutor
import com.jaltevio.video.jwplayer.JwPlayerStoreFactory
import com.jaltevio.video.util.VideoInput
import com.jaltevio.video.youtube.YoutubeContract
import com.jaltevio.video.youtube.YoutubeEffect
import com.jaltevio.video.youtube.YoutubeExecutor
import com.jaltevio.video.youtube.YoutubeViewModel
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.VideoTracker

/** The video screens' stores: job 15 (JW Player) and job 17 (YouTube). */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private val calls = mutableListOf<String>()
    private val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoTracker::class.java)) { _, m, args ->
        val data = args[0] as VideoAnalyticsData
        calls += listOfNotNull(m.name, data.videoId, args.getOrNull(1)?.toString()).joinToString(" ")
    } as VideoTracker
    private val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, m, _ ->
        if (m.name == "getVersionName") "6.12.2" else "news"
    } as FlavorConfig
    private val input = VideoInput(
        Gson().fromJson("""{"articleId":"1004","headline":"Late goal keeps the league open","smallImageUrl":"goal.jpg"}""", ArticleUi::class.java),
        null,
        Gson().fromJson("""{"title":"The winner","videoId":"v-5521","videoDuration":95}""", Content::class.java)
    )

    @Test
    fun jwPlayerGetsTheLicenceThenPlaysTheArticleVideoAndReportsIt() {
        val store = JwPlayerStoreFactory(DefaultStoreFactory(), JwPlayerExecutor(Dispatchers.Unconfined, tracker, flavor)).createStore()
        val effects = mutableListOf<JwPlayerContract.Effect>()
        store.labels(observer(onNext = { effects += it }))
        assertEquals(JwPlayerContract.State.Initializing("6.12.2"), store.state)

        store.accept(JwPlayerContract.Intent.SetupPlayer(input, "http://localhost:8090/videos/%s.m3u8"))
        val item = (effects.single() as JwPlayerContract.Effect.PlayVideo).playerConfig.j().single()
        assertEquals("The winner", item.title)

        store.accept(JwPlayerContract.Intent.ResumeIntent)
        store.accept(JwPlayerContract.Intent.PlayIntent)
        store.accept(JwPlayerContract.Intent.TrackVideoProgress(50))
        store.accept(JwPlayerContract.Intent.TrackVideoError("Invalid license key"))
        store.accept(JwPlayerContract.Intent.PlayIntent)
        assertEquals(listOf(JwPlayerContract.Effect.PlayEffect, JwPlayerContract.Effect.PauseEffect), effects.drop(1))
        assertEquals(
            listOf("trackVideoInitiated v-5521", "trackVideoContentPercent v-5521 50", "trackVideoError v-5521 Invalid license key"),
            calls
        )
    }

    @Test
    fun youtubePlayerLoadsTheVideoIdAndAKeylessSetupFails() {
        val store = YoutubeViewModel.createStore(DefaultStoreFactory(), YoutubeExecutor(Dispatchers.Unconfined, tracker, flavor))
        val effects = mutableListOf<YoutubeEffect>()
        store.labels(observer(onNext = { effects += it }))
        store.init()
        assertEquals(listOf(YoutubeEffect.Version("6.12.2")), effects)

        val seen = mutableListOf<String>()
        var player: YouTubePlayer? = null
        val setup = object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(p: YouTubePlayer.Provider, ready: YouTubePlayer, restored: Boolean) { player = ready }
            override fun onInitializationFailure(p: YouTubePlayer.Provider, result: YouTubeInitializationResult) { seen += result.name }
        }
        YouTubePlayerFragment.newInstance().initialize("", setup)
        YouTubePlayerFragment.newInstance().initialize("dev-key", setup)
        shadowOf(Looper.getMainLooper()).idle()
        val states = object : YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.OnFullscreenListener {
            override fun onLoading() { seen += "loading" }
            override fun onLoaded(videoId: String) { seen += "loaded $videoId" }
            override fun onAdStarted() = Unit
            override fun onVideoStarted() { seen += "started" }
            override fun onVideoEnded() = Unit
            override fun onError(reason: YouTubePlayer.ErrorReason) { seen += reason.name }
            override fun onFullscreen(isFullscreen: Boolean) = Unit
        }
        store.accept(YoutubeContract.Intent.LoadInput(input))
        store.accept(YoutubeContract.Intent.PlayVideo(player!!, states, states, "v-5521", false))
        shadowOf(Looper.getMainLooper()).idle()
        store.accept(YoutubeContract.Intent.Resume)
        store.accept(YoutubeContract.Intent.Dismiss)

        assertEquals(listOf("DEVELOPER_KEY_INVALID", "loading", "loaded v-5521", "started"), seen)
        assertEquals(listOf("trackVideoInitiated v-5521", "trackVideoStart v-5521", "trackVideoCompleted v-5521"), calls)
    }
}

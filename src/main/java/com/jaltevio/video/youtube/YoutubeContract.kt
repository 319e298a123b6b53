package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Store
import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput

/** The YouTube video screen's store: Idle until the app's version arrives, then Ready to play. */
interface YoutubeContract : Store<YoutubeContract.Intent, YoutubeContract.State, YoutubeEffect> {

    sealed class State {
        object Idle : State()
        data class Ready(val version: String) : State()
    }

    sealed class Intent {
        data class LoadInput(val input: VideoInput) : Intent()
        data class PlayVideo(
            val player: YouTubePlayer,
            val listener: YouTubePlayer.PlayerStateChangeListener,
            val fullscreenListener: YouTubePlayer.OnFullscreenListener,
            val videoId: String,
            val wasRestored: Boolean
        ) : Intent()
        object TrackAdStart : Intent()
        object Pause : Intent()
        object Resume : Intent()
        data class Seek(val position: Int) : Intent()
        object Dismiss : Intent()
    }
}

/** What the bootstrapper hands the executor when the store starts. */
sealed class YoutubeAction {
    object Start : YoutubeAction()
}

/** One-off effects of the store. */
sealed class YoutubeEffect {
    data class Version(val versionName: String) : YoutubeEffect()
}

/** What the screen and its player report to the view model. */
sealed class YoutubeEvent {
    data class LoadVideo(val input: VideoInput) : YoutubeEvent()
    data class PlayerReady(
        val player: YouTubePlayer,
        val listener: YouTubePlayer.PlayerStateChangeListener,
        val fullscreenListener: YouTubePlayer.OnFullscreenListener,
        val videoId: String?,
        val wasRestored: Boolean
    ) : YoutubeEvent()
    object Loaded : YoutubeEvent()
    object VideoStarted : YoutubeEvent()
    object AdStarted : YoutubeEvent()
    object Close : YoutubeEvent()
    data class Error(val reason: String) : YoutubeEvent()
}

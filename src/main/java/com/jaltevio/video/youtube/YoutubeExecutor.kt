/*
 * Turns YouTube screen intents into player commands and analytics calls. handleIntent sends each
 * intent on its way: LoadInput stores the VideoInput, PlayVideo configures the player and starts
 * loading, TrackAdStart reports an ad, and Pause, Resume, Seek and Dismiss go to their named
 * calls. youtubeData is shared state: playVideo writes the duration into it, and ad tracking sends
 * it. executeAction answers Start by publishing the app version name as an effect.
 */
package com.jaltevio.video.youtube

import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput
import app.config2.FlavorConfig
import executor.BaseExecutor
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.launch
import tracking.VideoTracker

class YoutubeExecutor(private val mainContext: k0_2,
                      private val analytics: VideoTracker,
                      private val flavorConfig: FlavorConfig)
    : BaseExecutor<YoutubeContract.Intent, YoutubeAction, YoutubeContract.State, YoutubeContract.State, YoutubeEffect>(mainContext,analytics, flavorConfig) {

    override fun executeAction(action: YoutubeAction, getState: () -> YoutubeContract.State) {
        when(action){
            is YoutubeAction.Start -> { publish(YoutubeEffect.Version(flavorConfig.versionName)) }
        }
    }

    override fun handleIntent(intent: YoutubeContract.Intent, getState: () -> YoutubeContract.State) {
       when(intent){
           is YoutubeContract.Intent.LoadInput -> { loadInput(intent.input)}
           is YoutubeContract.Intent.PlayVideo -> { playVideo(intent.player,intent.listener,intent.fullscreenListener,intent.videoId,intent.wasRestored)}
           YoutubeContract.Intent.TrackAdStart -> { trackVideoAdStart()}
           YoutubeContract.Intent.Pause -> { pause()}
           YoutubeContract.Intent.Resume -> { resume()}
           is YoutubeContract.Intent.Seek -> { seek(intent.position)}
           YoutubeContract.Intent.Dismiss -> { dismiss()}
       }
    }

    /**
     * The caller's listener is wrapped so every callback passes through unchanged, and onLoaded
     * also records the duration.
     */
    private fun playVideo(player: YouTubePlayer,
                          listener: YouTubePlayer.PlayerStateChangeListener,
                          fullscreenListener: YouTubePlayer.OnFullscreenListener,videoId:String,wasRestored:Boolean){
        player.apply {
            setFullscreen(true)
            setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            setFullscreenControlFlags(10)
            // Starts from the beginning (offset 0 ms) unless the player was restored.
            if (!wasRestored) loadVideo(videoId, 0)
            setOnFullscreenListener(fullscreenListener)
            setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                override fun onLoading() = listener.onLoading()
                override fun onLoaded(id: String?) {
                    listener.onLoaded(id)
                    // The duration is read again once the video has loaded, and this value
                    // replaces the one set at the end of playVideo.
                    updateDuration(player.durationMillis)
                }
                override fun onAdStarted() = listener.onAdStarted()
                override fun onVideoStarted() = listener.onVideoStarted()
                override fun onVideoEnded() = listener.onVideoEnded()
                override fun onError(reason: YouTubePlayer.ErrorReason?) = listener.onError(reason)
            })
            // This runs right after the load is requested and before onLoaded, so the value may
            // still be 0 until the callback refreshes it.
            updateDuration(durationMillis)
        }
    }

    private fun updateDuration(durationMillis: Int){
        // Integer division drops the remainder, so 125500 ms is stored as 125 seconds.
        youtubeData.duration = if(durationMillis != 0) (durationMillis/1000) else 0
    }

    private fun loadInput(input: VideoInput){
        setVideoInput(input)
    }

    private fun trackVideoAdStart(){
        // Tracking runs in a coroutine so the caller is not blocked; it sends youtubeData with
        // whatever duration it holds by then.
        scope.launch {
           analytics.trackVideoAdStart(youtubeData)
        }
    }
    override val analyticsName: String = "youtube"
}

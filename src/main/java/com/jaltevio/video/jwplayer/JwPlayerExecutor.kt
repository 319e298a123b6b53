/*
 * Turns the JW Player store's intents and bootstrap action into effects, analytics calls and one
 * reducer message. At bootstrap, the Play action dispatches LicenseReceived, which the reducer
 * turns into the Initializing state. SetupPlayer builds a one-item PlayerConfig and publishes it
 * as PlayVideo, while lifecycle intents run BaseExecutor hooks before publishing their effect. The
 * autoPlay flag links three intents: ResumeIntent sets it, TrackVideoError clears it, and
 * PlayIntent reads it.
 */
package com.jaltevio.video.jwplayer

import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jaltevio.video.jwplayer.JwPlayerContract.Intent
import com.jaltevio.video.util.VideoInput
import app.config2.FlavorConfig
import executor.BaseExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import tracking.VideoTracker

internal class JwPlayerExecutor(
    private val mainContext: CoroutineDispatcher,
    private val analytics: VideoTracker,
    private val flavorConfig: FlavorConfig
) : BaseExecutor<Intent, JwPlayerAction, JwPlayerContract.State, JwPlayerMessage, JwPlayerContract.Effect>(
    mainContext,
    analytics,
    flavorConfig
) {

    /**
     * Starts false, so a PlayIntent publishes PauseEffect until a ResumeIntent arrives.
     */
    private var autoPlay: Boolean = false

    override fun getStoreName() = "jwplayer"

    override fun executeAction(action: JwPlayerAction, getState: () -> JwPlayerContract.State) {
        when (action) {
            is JwPlayerAction.Play -> {
                // The only message this executor dispatches. The reducer replaces whatever state
                // exists with Initializing(versionName).
                dispatch(JwPlayerMessage.LicenseReceived(flavorConfig.versionName))
            }
        }
    }

    override fun executeIntent(intent: Intent, getState: () -> JwPlayerContract.State) {
        when (intent) {
            is Intent.SetupPlayer -> setupPlayer(intent.videoInput, intent.contentUrl)
            Intent.StartIntent -> onReady()
            Intent.StopIntent -> onPlay()
            is Intent.TrackVideoError -> onError(intent.message)
            Intent.PauseIntent -> onPause()
            is Intent.TrackVideoProgress -> trackVideoProgress(intent.videoMetadataId)
            Intent.ResumeIntent -> autoPlay = true
            Intent.PlayIntent -> dispatchPlayState()
        }
    }

    /**
     * contentId is only used when the video has no URL of its own. For example, a template
     * "base/%s" with videoId 42 gives "base/42". A template with no format specifier comes back
     * unchanged, because String.format ignores extra arguments.
     */
    private fun buildPlayerConfig(videoInput: VideoInput, contentUrl: String): PlayerConfig {
        val contentId = videoInput.content.videoId
        val contentTitle = videoInput.content.title
        val thumbnailUrl = videoInput.articleUi.thumbnailUrl
        // Falls back to the content URL template when the video has no own URL
        val url = videoInput.content.url.takeUnless { it.isNullOrEmpty() } ?: contentUrl.format(contentId)

        val playlistItem = PlaylistItem.Builder()
            .file(url)
            .title(contentTitle)
            .image(thumbnailUrl)
            .build()

        // A single-item playlist that starts on its own but muted.
        return PlayerConfig.Builder()
            .playlist(listOf(playlistItem))
            .autostart(true)
            .mute(true)
            .build()
    }

    private fun dispatchPlayState() {
        when (autoPlay) {
            true -> publish(JwPlayerContract.Effect.PlayEffect)
            else -> publish(JwPlayerContract.Effect.PauseEffect)
        }
    }

    private fun setupPlayer(videoInput: VideoInput, contentUrl: String) {
        // The input goes to the base executor before the PlayVideo effect is published.
        setInput(videoInput)
        publish(JwPlayerContract.Effect.PlayVideo(buildPlayerConfig(videoInput, contentUrl)))
    }

    override fun onReady() {
        // The base hook runs first, then the view gets ReadyEffect.
        super.onReady()
        publish(JwPlayerContract.Effect.ReadyEffect)
    }

    override fun onPlay() {
        super.onPlay()
        publish(JwPlayerContract.Effect.ErrorEffect)
    }

    /**
     * Clearing the flag means the next PlayIntent publishes PauseEffect until another
     * ResumeIntent.
     */
    override fun onError(message: String) {
        super.onError(message)
        autoPlay = false
    }

    private fun trackVideoProgress(videoProgress: Int) {
        // Runs in the base executor's coroutine scope and sends the current state together with
        // the progress value.
        scope.launch {
            analytics.trackVideoContentPercent(getCurrentState(), videoProgress)
        }
    }
}

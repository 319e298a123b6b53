/*
 * Hosts a JW Player view as the view side of an MVI view model. The fragment renders states,
 * handles effects and pushes every user or player signal into a single ViewEvent stream, which the
 * view model subscribes to once bind runs in onViewCreated. The video input is decoded from three
 * JSON navigation arguments, and the Initializing state's branch in render reads it. A PlayVideo
 * effect builds the player asynchronously and registers this fragment for six player event types,
 * each of which becomes a ViewEvent. Percentage milestones are then installed as external metadata
 * cues, whose ids come back as Progress events.
 */
package com.jaltevio.video.jwplayer

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import app.ui.BaseFragment
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import events.EventType
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic
import com.jaltevio.video.R
import com.jaltevio.video.databinding.FragmentJwplayerVideoBinding
import com.jaltevio.video.util.VideoInput
import viewbinding.viewBinding

/**
 * Acts at once as renderer, event source and listener for six player callbacks, so player
 * callbacks and lifecycle steps all land in the same event stream.
 */
class JwPlayerFragment : BaseFragment(R.layout.fragment_jwplayer_video),
        ViewRenderer<JwPlayerContract.State>,
        ViewEvents<ViewEvent>,
        VideoPlayerEvents.OnReadyListener,
        VideoPlayerEvents.OnExternalMetadataListener,
        VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnCompleteListener,
        VideoPlayerEvents.OnErrorListener {

    /**
     * Set only inside the asynchronous callback in loadPlayer, so it stays null until a PlayVideo
     * effect has been handled, and every use of it goes through a null-safe call.
     */
    private var player: JWPlayer? = null
    private var keepScreenOnHandler: KeepScreenOnHandler? = null
    private val binding by viewBinding(FragmentJwplayerVideoBinding::bind)
    private val viewModel: JwPlayerViewModel by viewModels()
    private val navArgs: JwPlayerFragmentArgs by navArgs()
    /**
     * Single outlet for ViewEvents; the view model receives whatever is sent once its bind call
     * has subscribed through events().
     */
    private val events = PublishSubject<ViewEvent>()
    /**
     * Assigned in onViewCreated; both the Initializing render branch and sendMilestones read it.
     */
    private lateinit var videoInput: VideoInput
    /**
     * Resolved on first use, which needs the fragment to be attached to an activity.
     */
    private val decorView by lazy {
        requireActivity().window.decorView
    }

    override fun onStart() {
        super.onStart()
        sendEvent(ViewEvent.Start)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Back leaves fullscreen first, otherwise closes the screen
            if (player?.fullscreen == true) {
                player?.setFullscreen(false, true)
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding first means the view model is already subscribed to this fragment's events and
        // is rendering, tied to the view lifecycle rather than the fragment's.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        configureSystemBars()

        // Topic needs its own registered Deserializer, while ArticleUi and Content go through
        // Gson's default reflection.
        videoInput = VideoInput(
            articleUi = Gson().fromJson(navArgs.articleUi, ArticleUi::class.java),
            topic = GsonBuilder().registerTypeAdapter(
                Topic::class.java,
                Topic.Deserializer()
            ).create().fromJson(navArgs.topic, Topic::class.java),
            content = Gson().fromJson(navArgs.content, Content::class.java)
        )
    }

    /**
     * Turning the device to landscape enters fullscreen, and any other orientation leaves it; this
     * does nothing before a player exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        player?.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true)
        super.onConfigurationChanged(newConfig)
    }

    override fun onPause(event: PauseEvent) {
        sendEvent(ViewEvent.Pause)
    }

    override fun onPlay(event: PlayEvent) {
        sendEvent(ViewEvent.Play)
    }

    override fun onComplete(event: CompleteEvent) {
        sendEvent(ViewEvent.Complete)
    }

    override fun onReady(event: ReadyEvent) {
        showLoading()
        sendEvent(ViewEvent.Ready)
    }

    override fun onExternalMetadata(event: ExternalMetadataEvent) {
        // The id carried here is the percentage that milestone gave the cue, so a cue set at 50%
        // arrives as Progress(50).
        sendEvent(ViewEvent.Progress(event.externalMetadata.id))
    }

    override fun onError(event: ErrorEvent) {
        sendEvent(ViewEvent.Error(event.message))
    }

    override fun events(observer: Observer<ViewEvent>): Disposable = events.subscribe(observer)

    /**
     * Public, so code outside these callbacks can also push events into the same stream.
     */
    fun sendEvent(event: ViewEvent) {
        events.onNext(event)
    }

    override fun render(model: JwPlayerContract.State) {
        when (model) {
            JwPlayerContract.State.Idle -> Unit
            is JwPlayerContract.State.Initializing -> {
                // The license key is registered with the player library before the template
                // request is sent, so the key is in place before any player is created.
                LicenseUtil().setLicenseKey(requireActivity(), model.license)
                val templateUrl = getString(R.string.jw_content_template_url)
                sendEvent(ViewEvent.OpenTemplate(videoInput, templateUrl))
            }
        }
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    /**
     * Maps each contract effect to a UI action; only PlayVideo carries data, a PlayerConfig passed
     * on to loadPlayer.
     */
    fun handleSideEffect(sideEffect: JwPlayerContract.Effect) {
        when (sideEffect) {
            JwPlayerContract.Effect.PlayEffect -> showLoading()
            JwPlayerContract.Effect.ReadyEffect -> finishActivity()
            JwPlayerContract.Effect.PauseEffect -> hideLoading()
            JwPlayerContract.Effect.ErrorEffect -> sendMilestones()
            is JwPlayerContract.Effect.PlayVideo -> loadPlayer(sideEffect.playerConfig)
        }
    }

    /**
     * The player arrives in a callback scoped to viewLifecycleOwner, so setup, the keep-screen-on
     * handler and the listeners are all wired only once that callback runs.
     */
    private fun loadPlayer(config: PlayerConfig) {
        binding.playerView.getPlayerAsync(requireActivity(), viewLifecycleOwner) { player ->
            this.player = player
            player.setup(config)
            keepScreenOnHandler = KeepScreenOnHandler(this.player, requireActivity().window)
            registerPlayerListeners(this.player)
        }
    }

    /**
     * The listeners added here mirror those in unregisterPlayerListeners exactly; adding a type
     * here without removing it there leaves the fragment registered after onDestroy.
     */
    private fun registerPlayerListeners(player: JWPlayer?) {
        player?.run {
            addListener(EventType.READY, this@JwPlayerFragment)
            addListener(EventType.EXTERNAL_METADATA, this@JwPlayerFragment)
            addListener(EventType.PLAY, this@JwPlayerFragment)
            addListener(EventType.PAUSE, this@JwPlayerFragment)
            addListener(EventType.COMPLETE, this@JwPlayerFragment)
            addListener(EventType.ERROR, this@JwPlayerFragment)
        }
    }

    private fun unregisterPlayerListeners(player: JWPlayer?) {
        player?.run {
            removeListener(EventType.READY, this@JwPlayerFragment)
            removeListener(EventType.EXTERNAL_METADATA, this@JwPlayerFragment)
            removeListener(EventType.PLAY, this@JwPlayerFragment)
            removeListener(EventType.PAUSE, this@JwPlayerFragment)
            removeListener(EventType.COMPLETE, this@JwPlayerFragment)
            removeListener(EventType.ERROR, this@JwPlayerFragment)
        }
    }

    /**
     * Dividing the Double first keeps fractions, for example 90 seconds at 95 gives 0.9 × 95 =
     * 85.5.
     */
    private fun percentOf(videoDuration: Double, percentage: Int): Double {
        return (videoDuration / 100) * percentage
    }

    // A zero-length metadata cue at the given percentage of the video, identified by that percentage
    private fun milestone(videoDurationInSeconds: Int, percentage: Int): ExternalMetadata {
        // For a 120-second video at 25, the cue sits at 30.0 seconds, starting and ending there,
        // with id 25.
        val milestoneInSeconds = percentOf(videoDurationInSeconds.toDouble(), percentage)
        return ExternalMetadata(percentage, milestoneInSeconds, milestoneInSeconds)
    }

    /**
     * Installs cues at 25, 50, 75 and 95 percent of the content duration in seconds; with no
     * player yet, nothing is set.
     */
    private fun sendMilestones() {
        val videoDurationInSeconds = videoInput.content.duration

        player?.setExternalMetadata(
            listOf(
                milestone(videoDurationInSeconds, 25),
                milestone(videoDurationInSeconds, 50),
                milestone(videoDurationInSeconds, 75),
                milestone(videoDurationInSeconds, 95),
            )
        )
    }

    /**
     * Black status and navigation bars; turning off light status-bar appearance gives light icons,
     * so they stay readable on black.
     */
    private fun configureSystemBars() {
        requireActivity().run {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.black)
            window.navigationBarColor = ContextCompat.getColor(this, android.R.color.black)
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                false

            // API 30 and up lets hidden bars reappear briefly on a swipe, while older versions set
            // the immersive, layout-fullscreen and fullscreen flags directly on the decor view.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    decorView.windowInsetsController?.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                else -> decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * Both calls are safe to make when no player was ever loaded, since each handles a null player
     * or handler.
     */
    override fun onDestroy() {
        keepScreenOnHandler?.release()
        unregisterPlayerListeners(player)
        super.onDestroy()
    }

    private fun showLoading() {
        binding.loading.show()
        binding.playerView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the player view's layout space, so the screen layout does
     * not shift when it is shown again.
     */
    private fun hideLoading() {
        binding.loading.hide()
        binding.playerView.visibility = View.INVISIBLE
    }

    companion object
}

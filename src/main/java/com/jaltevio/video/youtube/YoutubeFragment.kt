/*
 * Hosts the YouTube player full screen and turns the player's callbacks into YoutubeEvents for the
 * view model. onViewCreated adds the player fragment, binds the view model and decodes the
 * navigation arguments into videoInput. A Ready state starts player initialization and sends
 * LoadVideo. On success, PlayerReady hands over the player with this fragment as both listeners,
 * and later callbacks become events. A back press, or leaving full screen, finishes the activity.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.melnolia.FeedbackResourceIds
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic
import com.jaltevio.video.util.VideoInput
import mvi.Consumer
import mvi.Observable
import app.observer.Disposable
import app.observer.Observer2
import relay.ClickRelay
import relay.Relay
import videoresources.LayoutIds
import videoresources.ViewIds

class YoutubeFragment : BaseYoutubeFragment(LayoutIds.fragment_youtube_video),
    Consumer<Any>,
    Observable<YoutubeEvent>,
    YouTubePlayer.OnInitializedListener,
    YouTubePlayer.PlayerStateChangeListener,
    YouTubePlayer.OnFullscreenListener {

    private val viewModel by viewModels<YoutubeViewModel>()
    private val navArgs: YoutubeFragmentArgs by navArgs()
    /**
     * Every sendEvent goes through this relay to the observers registered through observe.
     */
    private val eventSubject: ClickRelay<YoutubeEvent> = Relay()
    private var playerFragment: YouTubePlayerFragment = YouTubePlayerFragment.newInstance()
    /**
     * Set in onViewCreated; the Ready state and onInitializationSuccess read it, so they must come
     * after that.
     */
    private lateinit var videoInput: VideoInput

    fun handleState(model: YoutubeContract.State) {
        when (model) {
            YoutubeContract.State.Idle -> {
            }
            is YoutubeContract.State.Ready -> {
                // This fragment is the initialization listener, so the result arrives in
                // onInitializationSuccess or onInitializationFailure.
                playerFragment.initialize(resources.getString(FeedbackResourceIds.youtube_dev_key), this)
                sendEvent(YoutubeEvent.LoadVideo(videoInput))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A back press finishes the whole activity instead of popping this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    private fun configureStatusBar() {
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), android.R.color.black)
        WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).isAppearanceLightStatusBars = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // YouTubePlayerFragment is a framework Fragment, so it goes through the activity's
        // platform fragmentManager and not the androidx one.
        requireActivity().fragmentManager.beginTransaction().replace(ViewIds.youtube_player_view_container, playerFragment).commit()
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        configureStatusBar()
        // Navigation passes the models as JSON strings; Gson turns JSON null into a null object,
        // which only topic accepts. Topic needs its own deserializer to parse.
        val articleUi = Gson().fromJson(navArgs.articleUi,ArticleUi::class.java)
        val topic = GsonBuilder().registerTypeAdapter(Topic::class.java, Topic.Deserializer()).create().fromJson(navArgs.topic,Topic::class.java)
        val content = Gson().fromJson(navArgs.content,Content::class.java)
        videoInput = VideoInput(articleUi,topic,content)
    }

    fun sendEvent(event: YoutubeEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Anything other than a State fails the cast with a ClassCastException.
     */
    override fun invoke(model: Any) {
        handleState(model as YoutubeContract.State)
    }

    override fun onFullscreen(isFullScreen: Boolean) {
        // Entering full screen does nothing; leaving it sends Close and then finishes the
        // activity.
        if (!isFullScreen) {
            sendEvent(YoutubeEvent.Close)
            requireActivity().finish()
        }
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, restored: Boolean) {
        val videoId = videoInput.content.videoId
        // This fragment serves as both the state listener and the fullscreen listener; the
        // executor wraps the state listener.
        sendEvent(YoutubeEvent.PlayerReady(youTubePlayer, this, this, videoId, restored))
    }

    override fun onAdStarted() {
        sendEvent(YoutubeEvent.AdStarted)
    }

    /**
     * Loading sends no event.
     */
    override fun onLoading() {
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason) {
        // Only the enum name travels in the event.
        sendEvent(YoutubeEvent.Error(errorReason.name))
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
        sendEvent(YoutubeEvent.Error(youTubeInitializationResult.name))
    }

    override fun onLoaded(s: String) {
        sendEvent(YoutubeEvent.Loaded)
    }

    /**
     * The end of the video sends Close but does not finish the activity here.
     */
    override fun onVideoEnded() {
        sendEvent(YoutubeEvent.Close)
    }

    override fun onVideoStarted() {
        sendEvent(YoutubeEvent.VideoStarted)
    }

    override fun observe(observer: Observer2<YoutubeEvent>): Disposable {
        return eventSubject.subscribe(observer)
    }


}

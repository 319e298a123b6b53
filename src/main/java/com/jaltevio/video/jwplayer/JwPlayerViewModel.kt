package com.jaltevio.video.jwplayer

import androidx.lifecycle.ViewModel
import app.config2.FlavorConfig
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.essenty.lifecycle.doOnStart
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import tracking.VideoTracker
import com.jaltevio.video.jwplayer.JwPlayerContract.Intent

/** Holds the JW Player store and connects the video screen to it while its view exists. */
class JwPlayerViewModel @Inject constructor(
    analytics: VideoTracker,
    flavorConfig: FlavorConfig
) : ViewModel() {

    private val store: JwPlayerContract =
        JwPlayerStoreFactory(DefaultStoreFactory(), JwPlayerExecutor(Dispatchers.Main, analytics, flavorConfig)).createStore()

    /**
     * The screen's events and the store's effects are connected at once; its states once the view
     * has started, when the screen holds its video input.
     */
    fun bind(view: JwPlayerFragment, lifecycle: Lifecycle) {
        val events = view.events(observer(onNext = { store.accept(intentOf(it)) }))
        val effects = store.labels(observer(onNext = view::handleSideEffect))
        var states: Disposable? = null
        lifecycle.doOnStart {
            if (states == null) states = store.states(observer(onNext = view::render))
        }
        lifecycle.doOnDestroy {
            states?.dispose()
            effects.dispose()
            events.dispose()
        }
    }

    /**
     * The screen's start lets the player play by itself; the player being ready sets the progress
     * cues, and the video's end closes the screen.
     */
    private fun intentOf(event: ViewEvent): Intent = when (event) {
        ViewEvent.Start -> Intent.ResumeIntent
        ViewEvent.Ready -> Intent.StopIntent
        ViewEvent.Play -> Intent.PlayIntent
        ViewEvent.Pause -> Intent.PauseIntent
        ViewEvent.Complete -> Intent.StartIntent
        is ViewEvent.Progress -> Intent.TrackVideoProgress(event.percentage)
        is ViewEvent.Error -> Intent.TrackVideoError(event.message)
        is ViewEvent.OpenTemplate -> Intent.SetupPlayer(event.videoInput, event.templateUrl)
    }

    override fun onCleared() {
        store.dispose()
    }
}

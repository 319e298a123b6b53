/*
 * Builds the YouTube store without starting it and ties it to the video fragment. The fragment's
 * events become intents or close the screen, and store states render the fragment. The Version
 * effect reaches the fragment as a Ready state. The store starts only on the first onStart after a
 * bind, and onCleared disposes it. The bootstrapper dispatches Start once the store starts, and
 * the reducer makes each message the new state.
 */
package com.jaltevio.video.youtube

import android.widget.Toast
import androidx.lifecycle.ViewModel
import app.config2.FlavorConfig
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.essenty.lifecycle.doOnStart
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import tracking.VideoTracker
import com.jaltevio.video.youtube.YoutubeContract.Intent
import com.jaltevio.video.youtube.YoutubeContract.State

/** Holds the YouTube store and connects the video screen to it while its view exists. */
class YoutubeViewModel(
    storeFactory: StoreFactory,
    analytics: VideoTracker,
    flavorConfig: FlavorConfig,
    mainContext: CoroutineDispatcher
) : ViewModel() {

    /**
     * The injected path uses the default store factory and the main dispatcher, while the primary
     * constructor lets callers pass their own.
     */
    @Inject
    constructor(analytics: VideoTracker, flavorConfig: FlavorConfig) :
        this(DefaultStoreFactory(), analytics, flavorConfig, Dispatchers.Main)

    private val store = createStore(storeFactory, YoutubeExecutor(mainContext, analytics, flavorConfig))

    /**
     * The flag lives on the view model, so a fragment recreated after a configuration change binds
     * again without starting the store a second time.
     */
    private var started = false

    fun bind(view: YoutubeFragment, lifecycle: Lifecycle) {
        val states = store.states(observer(onNext = view::invoke))
        // The app's version makes the screen ready: it then initialises the player.
        val effects = store.labels(observer(onNext = { effect ->
            when (effect) {
                is YoutubeEffect.Version -> view.invoke(State.Ready(effect.versionName))
            }
        }))
        val events = view.subscribe(object : Observer2<YoutubeEvent> {
            override fun onNext(value: YoutubeEvent) = onEvent(view, value)

            // The end of the fragment's event stream neither closes the screen nor stops the
            // store.
            override fun onComplete() = Unit
        })
        // The store starts once the screen has started and holds its video input, so the version
        // it publishes at start reaches the screen.
        lifecycle.doOnStart {
            if (!started) {
                started = true
                store.init()
            }
        }
        // Only the subscriptions are dropped on destroy, and the store lives on until onCleared.
        lifecycle.doOnDestroy {
            states.dispose()
            effects.dispose()
            events.dispose()
        }
    }

    private fun onEvent(view: YoutubeFragment, event: YoutubeEvent) {
        when (event) {
            is YoutubeEvent.LoadVideo -> store.accept(Intent.LoadInput(event.input))
            is YoutubeEvent.PlayerReady -> store.accept(
                Intent.PlayVideo(event.player, event.listener, event.fullscreenListener, event.videoId.orEmpty(), event.wasRestored)
            )
            YoutubeEvent.AdStarted -> store.accept(Intent.TrackAdStart)
            YoutubeEvent.VideoStarted -> store.accept(Intent.Resume)
            // Loaded becomes a seek to position 0, so a freshly loaded video plays from its
            // beginning.
            YoutubeEvent.Loaded -> store.accept(Intent.Seek(0))
            YoutubeEvent.Close -> close(view)
            is YoutubeEvent.Error -> {
                // A player that cannot play closes the screen with a message naming the reason.
                view.activity?.let { Toast.makeText(it, event.reason, Toast.LENGTH_LONG).show() }
                close(view)
            }
        }
    }

    /**
     * Dismiss reaches the store before the activity finishes. With no activity attached, only the
     * intent is sent.
     */
    private fun close(view: YoutubeFragment) {
        store.accept(Intent.Dismiss)
        view.activity?.finish()
    }

    override fun onCleared() {
        store.dispose()
    }

    private class Bootstrapper : CoroutineBootstrapper<YoutubeAction>() {
        override fun invoke() = dispatch(YoutubeAction.Start)
    }

    companion object {
        /** The screen's store, not started: [Store.init] starts it. */
        fun createStore(storeFactory: StoreFactory, executor: YoutubeExecutor): YoutubeContract =
            object : YoutubeContract, Store<Intent, State, YoutubeEffect> by storeFactory.create<Intent, YoutubeAction, State, State, YoutubeEffect>(
                "YoutubeStore", false, State.Idle, Bootstrapper(), { executor }, { message -> message }
            ) {}
    }
}

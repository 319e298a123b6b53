/*
 * Connects the podcast list screen to an MVI store that the ViewModel owns. The injected
 * constructor builds the store, and bind wires three streams for as long as the given lifecycle
 * lasts: view events go to the store as intents, labels go to the view as side effects, and states
 * go to the view as view states. Those subscriptions end when that lifecycle is destroyed. The
 * store itself lasts until the ViewModel is cleared, so a recreated view can bind again to the
 * same store and its state.
 */
package com.jaltevio.podcast.ui.list

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ViewModel
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.rx.observer
import data.repository.TopicRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import media.PodcastsProvider
import okhttp3.OkHttpClient
import podcast.PlayerContract
import podcast.PodcastListExecutor
import podcast.PodcastListStore
import podcast.PodcastListStore.Intent
import podcast.PodcastListStore.State
import podcast.PodcastListStoreFactory
import podcast.PodcastsListContract.ViewState
import podcast.PodcastsListFragment
import subscription.SubscriptionRepository
import urls.TopicUrls

/** Holds the podcast list's store and connects the list screen to it while its view exists. */
class PodcastsListViewModel(private val store: PodcastListStore) : ViewModel() {

    /**
     * Builds the store from an executor that gets both repositories, a PodcastsProvider on the
     * given client with a lambda returning TopicUrls.baseUrl, and the main and IO dispatchers.
     */
    @Inject
    constructor(topicRepository: TopicRepository, subscriptionRepository: SubscriptionRepository, client: OkHttpClient) : this(
        PodcastListStoreFactory(
            DefaultStoreFactory(),
            PodcastListExecutor(
                topicRepository, subscriptionRepository, PodcastsProvider(client) { TopicUrls.baseUrl },
                Dispatchers.Main, Dispatchers.IO
            )
        ).createStore()
    )

    fun bind(view: PodcastsListFragment, lifecycle: Lifecycle) {
        // Events first: rendering the first state asks the screen to load its topic.
        val events = view.subscribe(object : Observer2<PlayerContract> {
            override fun onNext(value: PlayerContract) = store.accept(intentOf(value))

            override fun onComplete() = Unit
        })
        // Each label carries an effect, and only that effect reaches the view.
        val effects = store.labels(observer(onNext = { view.handleSideEffect(it.effect) }))
        val states = store.states(observer(onNext = { view.render(viewStateOf(it)) }))
        // The store lives past this lifecycle, so each binding disposes its own subscriptions
        // here; otherwise a destroyed view would keep getting renders and effects.
        lifecycle.doOnDestroy {
            states.dispose()
            effects.dispose()
            events.dispose()
        }
    }

    /**
     * Sends the same LoadTopic intent that a PlayerContract.LoadTopic event produces through bind,
     * for callers that hold the ViewModel directly.
     */
    fun loadTopic(topicKey: String, mediaBrowser: MediaBrowserCompat?, connected: Flow<Any>) =
        store.accept(Intent.LoadTopic(topicKey, mediaBrowser, connected))

    override fun onCleared() {
        store.dispose()
    }

    companion object {
        /**
         * Loading and Refreshing look alike on screen. An Error whose throwable has no message
         * falls back to its class name; for example, a message-less IOException shows
         * "IOException", and a null throwable gives null.
         */
        fun viewStateOf(state: State): ViewState = when (state) {
            State.Empty -> ViewState.Empty
            State.Loading, State.Refreshing -> ViewState.Loading
            is State.Error -> ViewState.Error(state.throwable?.message ?: state.throwable?.javaClass?.simpleName)
            State.Updating -> ViewState.UpdateRequired
            State.Dismissed -> ViewState.PaymentRequired
            is State.ShowPodcasts -> ViewState.Content(state.podcasts)
        }

        /**
         * The when has no else branch, so it compiles only while it covers every PlayerContract
         * subtype, and each event turns into exactly one intent.
         */
        private fun intentOf(event: PlayerContract): Intent = when (event) {
            is PlayerContract.PlayerEvent -> Intent.Open(event.podcastModel)
            is PlayerContract.PlayerViewState -> Intent.Play(event.podcastModel, event.mediaController)
            is PlayerContract.LoadTopic -> Intent.LoadTopic(event.topicKey, event.mediaBrowser, event.connected)
            is PlayerContract.OpenAppStore -> Intent.OpenAppStore(event.packageName)
            is PlayerContract.PlayerIntent -> Intent.Observe(event.controller, event.refreshes)
            is PlayerContract.Stop -> Intent.Stop(event.controller)
        }
    }
}

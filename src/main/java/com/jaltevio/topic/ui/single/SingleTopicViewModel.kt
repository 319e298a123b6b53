/*
 * Builds the single topic store from the topicKey navigation argument, with LoadTopic as the
 * bootstrap action, and connects it to the fragment. attach feeds store states and effects into
 * the fragment and turns the fragment's events into store intents, all within the given lifecycle.
 * onCleared disposes the store when the view model goes.
 */
package com.jaltevio.topic.ui.single

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.mapNotNull
import mvi.events
import javax.inject.Inject

/**
 * Holds the single topic store for the topic the navigation arguments name (it loads the topic at
 * start) and binds it to the screen while the view lives.
 */
@HiltViewModel
class SingleTopicViewModel @Inject internal constructor(
    savedStateHandle: SavedStateHandle,
    executor: SingleTopicExecutor,
) : ViewModel() {

    /**
     * A missing topicKey argument does not fail here, because orEmpty gives the initial state an
     * empty key instead.
     */
    private val store: Store<SingleTopicContract.Intent2, SingleTopicContract.State, SingleTopicContract.Effect> =
        DefaultStoreFactory().create<SingleTopicContract.Intent2, SingleTopicAction, SingleTopicStateChange, SingleTopicContract.State, SingleTopicContract.Effect>(
            name = "SingleTopicStore",
            initialState = SingleTopicContract.State(savedStateHandle.get<String>("topicKey").orEmpty()),
            bootstrapper = SimpleBootstrapper(SingleTopicAction.LoadTopic),
            executorFactory = { executor },
            reducer = SingleTopicReducer,
        )

    fun attach(view: SingleTopicFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them when it
        // is destroyed, so a recreated view gets fresh bindings on its next attach.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.onModelUpdated(it) }
            store.labels bindTo { view.handleSideEffect(it) }
            view.events().mapNotNull(::toIntent) bindTo store
        }
    }

    private fun toIntent(action: SingleTopicAction): SingleTopicContract.Intent2? = when (action) {
        SingleTopicAction.ToggleTopic -> SingleTopicContract.Intent2.ToggleTopicIntent
        is SingleTopicAction.Opened -> SingleTopicContract.Intent2.TrackShortcuts(action.origin)
        // LoadTopic is the store's own bootstrap action, so if the view sends it, mapNotNull drops
        // it instead of reloading the topic.
        SingleTopicAction.LoadTopic -> null
    }

    override fun onCleared() = store.dispose()
}

package com.jaltevio.topic.ui.pager

import androidx.lifecycle.ViewModel
import app.topic.page.TopicFragment
import app.topic.page.ViewIntent
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import javax.inject.Inject

/**
 * Holds the topics pager store (TopicsPagerExecutor; its bootstrap loads the topics) and the
 * topic keys whose pages must reload, which the pages report and collect.
 */
@HiltViewModel
class TopicsPagerViewModel @Inject constructor(executor: TopicsPagerExecutor) : ViewModel() {

    private val store: Store<TopicsPagerIntent, TopicsPagerState, Any> =
        DefaultStoreFactory().create<TopicsPagerIntent, TopicsPagerAction, PagerEffect, TopicsPagerState, Any>(
            name = "TopicsPagerStore",
            initialState = TopicsPagerState.InitialState,
            bootstrapper = SimpleBootstrapper(TopicsPagerAction.RefreshAction),
            executorFactory = { executor },
            reducer = PagerReducer,
        )

    private val refreshedTopics = MutableSharedFlow<String>()

    val states: Flow<TopicsPagerState> get() = store.states

    val state: TopicsPagerState get() = store.state

    fun accept(intent: TopicsPagerIntent) = store.accept(intent)

    /** Pages emit the key of a topic whose articles changed (a bookmark); the other pages reload. */
    fun refreshFeATopics(): MutableSharedFlow<String> = refreshedTopics

    /** Reloads [topicFragment] whenever another page reports a change. */
    suspend fun collectPagerState(topicFragment: TopicFragment) {
        refreshedTopics.collect { topicKey ->
            if (topicKey != topicFragment.topicKey) topicFragment.sendIntent(ViewIntent.Refresh)
        }
    }

    override fun onCleared() = store.dispose()

    /** Toggle and open effects leave the list as it is. */
    private object PagerReducer : Reducer<TopicsPagerState, PagerEffect> {
        override fun TopicsPagerState.reduce(msg: PagerEffect): TopicsPagerState = when (msg) {
            PagerEffect.LoadingEffect -> TopicsPagerState.LoadingState
            is PagerEffect.TopicsLoadedEffect -> TopicsPagerState.LoadedState(msg.topics, msg.lastUpdated, msg.isRefresh)
            is PagerEffect.ErrorEffect -> TopicsPagerState.ErrorState(msg.error)
            is PagerEffect.ToggleEffect, is PagerEffect.OpenTopicEffect -> this
        }
    }
}

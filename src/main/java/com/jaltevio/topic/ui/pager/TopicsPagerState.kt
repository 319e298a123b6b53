package com.jaltevio.topic.ui.pager

import com.jaltevio.domain.model.Topic

/** The topics pager's state; a reload keeps the last loaded time of LoadedState. */
sealed class TopicsPagerState {
    object InitialState : TopicsPagerState()
    object LoadingState : TopicsPagerState()
    data class LoadedState(val topics: List<Topic>, val lastUpdated: Long, val isRefresh: Boolean) : TopicsPagerState()
    data class ErrorState(val error: Throwable) : TopicsPagerState()
}

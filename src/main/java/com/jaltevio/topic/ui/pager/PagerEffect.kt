package com.jaltevio.topic.ui.pager

import com.jaltevio.domain.model.Topic

/** What the topics pager executor reports to the pager's state. */
sealed class PagerEffect {
    object LoadingEffect : PagerEffect()
    data class TopicsLoadedEffect(val topics: List<Topic>, val lastUpdated: Long, val isRefresh: Boolean) : PagerEffect()
    data class ErrorEffect(val error: Throwable) : PagerEffect()
    data class ToggleEffect(val topic: Topic) : PagerEffect()
    data class OpenTopicEffect(val topic: Topic) : PagerEffect()
}

/*
 * Closed set of intents for the topic pager: close, back, refresh and scroll-to-top carry no data,
 * while the rest carry a topic id, a topic key and name, or a whole topic.
 */
package com.jaltevio.topic.ui.pager

import com.jaltevio.domain.model.Topic

internal sealed class PagerIntent {
    object ClosePagerIntent : PagerIntent()
    object BackPagerIntent : PagerIntent()
    class CurrentTopicIdIntent(val currentTopicId: Long) : PagerIntent()
    object RefreshPagerIntent : PagerIntent()
    data class TopicOpenedUserIntent(val topicKey: String, val topicName: String) : PagerIntent()
    data class TopicSelectedUserIntent(val currentTopic: Topic) : PagerIntent()
    object ScrollToTopIntent : PagerIntent()
}

/*
 * The requests TopicsPagerViewModel passes to its store through accept; the object intents carry
 * nothing, and the data intents carry the topic, or the key and name, they act on.
 */
package com.jaltevio.topic.ui.pager

import com.jaltevio.domain.model.Topic

/** What the topics pager asks its store for. */
sealed class TopicsPagerIntent {
    object ScreenLoadIntent : TopicsPagerIntent()
    object SoftRefreshIntent : TopicsPagerIntent()
    object ForceRefreshIntent : TopicsPagerIntent()
    data class PinTopicIntent(val topic: Topic) : TopicsPagerIntent()
    data class TrackTopicIntent(val topicKey: String, val topicName: String) : TopicsPagerIntent()
    data class OpenTopicIntent(val topic: Topic) : TopicsPagerIntent()
    data class RefreshIntent(val forceRefresh: Boolean) : TopicsPagerIntent()
}

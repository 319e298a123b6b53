package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic
import g1.c_2

/** What the single topic executor changes in the state. */
sealed class SingleTopicStateChange {
    data class TopicLoaded(val topic: Topic) : SingleTopicStateChange()
    data class TopicUpdated(val topic: Topic) : SingleTopicStateChange()
}

/** Both changes put the given topic in the state. */
internal object SingleTopicReducer : c_2<SingleTopicContract.State, SingleTopicStateChange> {
    override fun SingleTopicContract.State.a(msg: SingleTopicStateChange): SingleTopicContract.State = when (msg) {
        is SingleTopicStateChange.TopicLoaded -> copy(topic = msg.topic)
        is SingleTopicStateChange.TopicUpdated -> copy(topic = msg.topic)
    }
}

package com.jaltevio.topic.ui.single

/** The single topic store's bootstrap action. */
sealed class SingleTopicAction {
    object LoadTopic : SingleTopicAction()
}

package com.jaltevio.topic.ui.single

/**
 * What the single topic screen sends (a toggle of its topic, the launch it was opened by) and the
 * store's bootstrap action (load the topic).
 */
sealed class SingleTopicAction {
    object LoadTopic : SingleTopicAction()
    object ToggleTopic : SingleTopicAction()
    data class Opened(val origin: SingleTopicContract.ShortcutEvent) : SingleTopicAction()
}

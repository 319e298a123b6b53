package com.jaltevio.topic.ui.pager

/** The topics pager store's bootstrap action: load the topics as a refresh. */
sealed class TopicsPagerAction {
    object RefreshAction : TopicsPagerAction()
}

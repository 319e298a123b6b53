/*
 * Describes a topic refresh: which topic, whether first, and subscription state.
 */
package app.topic.page

sealed class RefreshEvent {
  data class TopicRefresh(
    val topicKey: String,
    val isFirstTopic: Boolean,
    val isSubscriptionActive: Boolean
  ) : RefreshEvent()
}

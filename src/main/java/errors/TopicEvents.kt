package errors

/** Reported when the topics table gives no cursor for a topic. */
class TopicMissingEvent(topicKey: String) : Exception("Topic missing: $topicKey")

/** Reported when no row holds the topic. */
class TopicNotFoundEvent(topicKey: String) : Exception("Topic not found: $topicKey")

/** Reported when the topic's stored item count is 0. */
class TopicZeroCountEvent(topicKey: String) : Exception("Topic has zero count: $topicKey")

/** Reported when reading the topic's item count fails. */
class TopicCountErrorEvent(topicKey: String, cause: Throwable) :
    Exception("Could not read count of topic: $topicKey", cause)

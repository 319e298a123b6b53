package events

/** What the topic sync tells the screens about a topic. */
sealed class TopicEvents {

    sealed class TopicStatus : TopicEvents() {
        abstract val topicKey: String

        /** A fetch for the topic started ([isLoading] true) or finished. */
        data class Loading(override val topicKey: String, val isLoading: Boolean) : TopicStatus()

        /** A fetch for the topic failed: a 4xx answer, or no network. */
        data class Error(
            override val topicKey: String,
            val isHttpError: Boolean,
            val isNetworkError: Boolean
        ) : TopicStatus()
    }
}

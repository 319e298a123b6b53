package topic

/** The topic the reader keeps open while an article of it is shown; null when none is. */
class TopicLocker {
    @Volatile
    private var lockedTopic: String? = null

    fun setLockedTopic(topicKey: String?) {
        lockedTopic = topicKey
    }

    fun getLockedTopic(): String? = lockedTopic
}

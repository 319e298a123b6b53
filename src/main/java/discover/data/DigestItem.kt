package discover.data

/** The rows of the discover screen: followed counts, topic group names, topics and dividers. */
sealed class DigestItem {
    data class Summary(val authorsCount: Long, val tagsCount: Long) : DigestItem()
    data class Group(val name: String) : DigestItem()
    data class TopicEntry(val name: String, val key: String, val icon: String, val selected: Boolean) : DigestItem()
    object Divider : DigestItem()
}

/** A tap on one of the followed counts. */
sealed class FollowedCountEvent {
    object AuthorsClicked : FollowedCountEvent()
    object TagsClicked : FollowedCountEvent()
}

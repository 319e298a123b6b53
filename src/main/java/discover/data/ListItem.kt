package discover.data

/** A row of the followed-content and discover lists: a topic, tag or author the user can follow. */
data class ListItem(
    val kind: Kind,
    val name: String,
    val key: String,
    val imageUrl: String? = null,
    val selected: Boolean = false,
) {
    enum class Kind { FollowedTopic, DiscoverableTopic }

    val title: String get() = name
    val id: String get() = key

    /** Author rows carry the author picked up by [DiscoverAccessor]. */
    val isAuthor: Boolean get() = imageUrl != null
}

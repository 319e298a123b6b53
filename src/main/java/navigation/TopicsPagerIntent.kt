package navigation

/** The topic type given to tag and author topics, which list articles. */
enum class TopicsPagerIntent(private val type: String) {
    Topics("article");

    fun value(): String = type
}

package app.article.cache

/**
 * Holds a cached article's read and bookmark flags together with its keys.
 */
data class ArticleFlags(
    private val tableId: String?,
    private val topicKey: String,
    private val articleId: String,
    private val isRead: Boolean,
    private val isBookmarked: Boolean
) {
    fun getTopicKey(): String = topicKey

    fun getArticleId(): String = articleId

    /**
     * Returns articleId, the same value as getArticleId().
     */
    fun getArticleIdSecondary(): String = articleId

    fun isBookmarked(): Boolean = isBookmarked

    fun isRead(): Boolean = isRead

    fun getTableId(): String? = tableId

    /**
     * Returns topicKey, the same value as getTopicKey().
     */
    fun getTopicKeySecondary(): String = topicKey
}

package app.article.cache

/**
 * Holds a cached article's read and bookmark flags together with its keys.
 */
data class ArticleFlags(
    val tableId: String?,
    val topicKey: String,
    val articleId: String,
    val isRead: Boolean,
    val isBookmarked: Boolean
) {
    /**
     * Returns articleId, the same value as articleId.
     */
    val articleIdSecondary: String get() = articleId

    /**
     * Returns topicKey, the same value as topicKey.
     */
    val topicKeySecondary: String get() = topicKey
}

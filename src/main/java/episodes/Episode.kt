package episodes

/** One podcast episode of a topic: the article it comes from and its audio. */
data class Episode(
    val id: String,
    val topicKey: String,
    val title: String,
    val summary: String?,
    val author: String?,
    val imageUrl: String?,
    val audioUrl: String,
    /** In seconds. */
    val duration: Int,
    /** Epoch milliseconds. */
    val publicationDate: Long
)

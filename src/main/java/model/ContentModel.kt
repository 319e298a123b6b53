package model

/** One content row to store in the content_type table. */
data class ContentModel(
    val text: String? = null,
    val title: String? = null,
    val caption: String? = null,
    val imageSrc: String? = null,
    val imageTemplateUrl: String? = null,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val contentType: String? = null,
    val videoSubtype: String? = null,
    val videoId: String? = null,
    val parentId: String? = null,
    val orderInParent: Int = 0,
    val instagramId: String? = null,
    val instagramHtml: String? = null,
    val originArticleId: String? = null,
    val topicKey: String? = null,
    val tweetId: String? = null,
    val imageCredit: String? = null,
    val videoDuration: Int? = null,
    val brandSafety: String? = null
)

/*
 * Declares the concrete article content items that ContentDtoAdapterFactory picks by type; each is
 * a data class read by Moshi whose type repeats the JSON kind.
 */
package com.jaltevio.news.remote.model.content

data class ContentParagraphDto(override val type: String, val text: String?) : ArticleContentDto() {
    /**
     * A paragraph counts only when it has text, which may still be empty.
     */
    override val isValid get() = super.isValid && text != null
}

data class ContentImageDto(
    override val type: String,
    val url: String?,
    val caption: String?,
    val imageCredit: String?,
    val width: Int,
    val height: Int
) : ArticleContentDto() {
    /**
     * An image needs a non-empty URL. width and height are required ints, so the read fails when
     * either is absent.
     */
    override val isValid get() = super.isValid && !url.isNullOrEmpty()
}

data class ContentVideoDto(
    override val type: String,
    val videoId: String?,
    val subtype: String?,
    val duration: Int
) : ArticleContentDto()

/**
 * The gallery's included images are read by ContentImageDto's own adapter, not through the type
 * lookup.
 */
data class ContentGalleryDto(
    override val type: String,
    val id: String?,
    val title: String?,
    val leadMediaUrl: String?,
    val leadMediaThumbnailUrl: String?,
    val leadMediaWidth: Int,
    val leadMediaHeight: Int,
    val leadMediaCredit: String?,
    val leadMediaCaption: String?,
    val included: List<ContentImageDto>?
) : ArticleContentDto()

/** A tweet: its id and, as [text], the tweet itself (TweetDto JSON), which the article page shows. */
data class ContentTweetDto(override val type: String, val tweetId: String?, val text: String?) : ArticleContentDto()

data class ContentInstagramDto(override val type: String, val instagramId: String?) : ArticleContentDto()

data class ContentEmbedDto(override val type: String, val html: String?) : ArticleContentDto()

data class ContentLiveEventDto(override val type: String, val text: String?) : ArticleContentDto()

data class ContentPodcastDto(override val type: String, val url: String?, val duration: Int) : ArticleContentDto()

data class ContentFactboxDto(override val type: String, val title: String?, val text: String?) : ArticleContentDto()

/** An item of a kind the app does not show; [data] keeps its kind for the log. */
data class ContentIgnoredDto(override val type: String, val data: Data) : ArticleContentDto() {
    /**
     * Holds the unknown kind the adapter factory found, which may be empty.
     */
    data class Data(val kind: String)
}

/*
 * Maps each kind of remote content DTO to a ContentModel through one private row builder. Every
 * mapper fills the fields its kind has and leaves the rest null. The type comes from the DTO
 * itself, while topic, article, parent and order come from the ContentContext. A caller therefore
 * builds one context per item and picks the mapper that matches its DTO class.
 */
package app.article.mapper

import com.jaltevio.news.remote.model.content.ArticleContentDto
import com.jaltevio.news.remote.model.content.ContentEmbedDto
import com.jaltevio.news.remote.model.content.ContentFactboxDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentInstagramDto
import com.jaltevio.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.news.remote.model.content.ContentParagraphDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentTweetDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import model.ContentModel

/**
 * Turns the items of an article's body (and its lead media) into the content rows ContentStore
 * keeps, each under its article and topic at its place in its parent.
 */
class ContentMapper {

    /** Where a content row belongs: topic, article, the parent row's id and the place in it (-1 for lead media). */
    data class ContentContext(val topicKey: String, val articleId: String, val parentId: String, val order: Int)

    /**
     * For example, a paragraph at index 2 of its parent gives a row with text set, orderInParent
     * 2, and every image and video field null.
     */
    fun mapParagraph(context: ContentContext, dto: ContentParagraphDto) = row(context, dto, text = dto.text)

    /**
     * The image source prefers the DTO's url and falls back to the large image url when url is
     * null.
     */
    fun mapImage(context: ContentContext, dto: ContentImageDto) = row(
        context, dto,
        caption = dto.caption, imageSrc = dto.url ?: dto.largeImageUrl, imageTemplateUrl = dto.leadMediaImageTemplateUrl,
        imageWidth = dto.width, imageHeight = dto.height, imageCredit = dto.imageCredit,
    )

    fun mapVideo(context: ContentContext, dto: ContentVideoDto) = row(
        context, dto,
        imageSrc = dto.largeImageUrl, imageTemplateUrl = dto.leadMediaImageTemplateUrl,
        videoSubtype = dto.subtype, videoId = dto.videoId, videoDuration = dto.duration,
    )

    /**
     * A gallery row stores its lead media fields in the image columns, beside the gallery title.
     */
    fun mapGallery(context: ContentContext, dto: ContentGalleryDto) = row(
        context, dto,
        title = dto.title, caption = dto.leadMediaCaption, imageSrc = dto.leadMediaUrl,
        imageWidth = dto.leadMediaWidth, imageHeight = dto.leadMediaHeight, imageCredit = dto.leadMediaCredit,
    )

    fun mapTweet(context: ContentContext, dto: ContentTweetDto) = row(context, dto, text = dto.text, tweetId = dto.tweetId)

    /**
     * Only the Instagram id is kept; no HTML goes into the row.
     */
    fun mapInstagram(context: ContentContext, dto: ContentInstagramDto) = row(context, dto, instagramId = dto.instagramId)

    /**
     * Embed HTML goes in the text column, as paragraph text does.
     */
    fun mapEmbed(context: ContentContext, dto: ContentEmbedDto) = row(context, dto, text = dto.html)

    fun mapLiveEvent(context: ContentContext, dto: ContentLiveEventDto) = row(context, dto, text = dto.text)

    /**
     * A podcast reuses the video columns: its url goes in videoId and its duration in
     * videoDuration.
     */
    fun mapPodcast(context: ContentContext, dto: ContentPodcastDto) = row(
        context, dto, imageSrc = dto.largeImageUrl, videoId = dto.url, videoDuration = dto.duration,
    )

    fun mapFactbox(context: ContentContext, dto: ContentFactboxDto) = row(context, dto, title = dto.title, text = dto.text)

    /**
     * All optional fields default to null, so each mapper names only what it has. contentType is
     * always dto.type, and parentId, orderInParent, originArticleId and topicKey always come from
     * the context.
     */
    private fun row(
        context: ContentContext,
        dto: ArticleContentDto,
        text: String? = null,
        title: String? = null,
        caption: String? = null,
        imageSrc: String? = null,
        imageTemplateUrl: String? = null,
        imageWidth: Int? = null,
        imageHeight: Int? = null,
        videoSubtype: String? = null,
        videoId: String? = null,
        instagramId: String? = null,
        tweetId: String? = null,
        imageCredit: String? = null,
        videoDuration: Int? = null,
    ) = ContentModel(
        text = text, title = title, caption = caption, imageSrc = imageSrc, imageTemplateUrl = imageTemplateUrl,
        imageWidth = imageWidth, imageHeight = imageHeight, contentType = dto.type, videoSubtype = videoSubtype,
        videoId = videoId, parentId = context.parentId, orderInParent = context.order, instagramId = instagramId,
        originArticleId = context.articleId, topicKey = context.topicKey, tweetId = tweetId,
        imageCredit = imageCredit, videoDuration = videoDuration,
    )
}

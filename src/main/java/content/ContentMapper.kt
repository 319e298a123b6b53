package content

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

/** Turns the content items of an article response into the content rows stored for the article. */
class ContentMapper {

    /** Where a content row belongs: the topic and article it came with, its parent row and its place there. */
    class ParentInfo(
        val topicKey: String,
        val articleId: String,
        val parentId: String,
        val orderInParent: Int
    )

    fun mapImage(parent: ParentInfo, dto: ContentImageDto) = row(parent, dto.type).copy(
        caption = dto.caption,
        imageSrc = dto.url,
        imageTemplateUrl = dto.leadMediaImageTemplateUrl,
        imageWidth = dto.width,
        imageHeight = dto.height,
        imageCredit = dto.imageCredit
    )

    fun mapVideo(parent: ParentInfo, dto: ContentVideoDto) = row(parent, dto.type).copy(
        videoSubtype = dto.subtype,
        videoId = dto.videoId,
        videoDuration = dto.duration,
        imageSrc = dto.largeImageUrl,
        imageTemplateUrl = dto.leadMediaImageTemplateUrl
    )

    fun mapGallery(parent: ParentInfo, dto: ContentGalleryDto) = row(parent, dto.type).copy(
        title = dto.title,
        caption = dto.leadMediaCaption,
        imageSrc = dto.leadMediaUrl,
        imageWidth = dto.leadMediaWidth,
        imageHeight = dto.leadMediaHeight,
        imageCredit = dto.leadMediaCredit
    )

    fun mapPodcast(parent: ParentInfo, dto: ContentPodcastDto) = row(parent, dto.type).copy(
        text = dto.url,
        videoDuration = dto.duration
    )

    fun mapParagraph(parent: ParentInfo, dto: ContentParagraphDto) = row(parent, dto.type).copy(text = dto.text)

    fun mapTweet(parent: ParentInfo, dto: ContentTweetDto) = row(parent, dto.type).copy(tweetId = dto.tweetId)

    fun mapInstagram(parent: ParentInfo, dto: ContentInstagramDto) = row(parent, dto.type).copy(instagramId = dto.instagramId)

    fun mapEmbed(parent: ParentInfo, dto: ContentEmbedDto) = row(parent, dto.type).copy(text = dto.html)

    fun mapLiveEvent(parent: ParentInfo, dto: ContentLiveEventDto) = row(parent, dto.type).copy(text = dto.text)

    fun mapFactbox(parent: ParentInfo, dto: ContentFactboxDto) = row(parent, dto.type).copy(title = dto.title, text = dto.text)

    private fun row(parent: ParentInfo, type: String) = ContentModel(
        contentType = type,
        parentId = parent.parentId,
        orderInParent = parent.orderInParent,
        originArticleId = parent.articleId,
        topicKey = parent.topicKey
    )
}

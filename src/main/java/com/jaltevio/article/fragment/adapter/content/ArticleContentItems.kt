package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.Content
import com.taboola.android.tblnative.TBLRecommendationItem

/*
 * The rows the article page adds around the article's own contents. Each kind has its own id
 * (the adapter has stable ids), below 0 so none meets a stored content's id.
 */

/** The lead row (position 0): the article's first content, shown as its lead media. */
class ArticleLeadContent(val content: Content? = null) : Content(
    id = content?.id ?: -1,
    tableId = content?.tableId,
    type = content?.type,
    subType = content?.subType,
    text = content?.text,
    title = content?.title,
    caption = content?.caption,
    imageSrc = content?.imageSrc,
    imageTemplateUrl = content?.imageTemplateUrl,
    imageWidth = content?.imageWidth ?: 0,
    imageHeight = content?.imageHeight ?: 0,
    imageCredit = content?.imageCredit,
    videoId = content?.videoId,
    videoDuration = content?.videoDuration ?: 0,
    instagramId = content?.instagramId,
    instagramHtml = content?.instagramHtml,
    tweetId = content?.tweetId,
    orderInParent = content?.orderInParent ?: 0,
    brandSafety = content?.brandSafety,
)

/** Shown while the article's contents load. */
class LoadingContent : Content(id = -2)

/** The whole article in a web view, in place of its contents. */
class ArticleWebContent : Content(id = -3)

/** The credit of the lead image, shown under it. */
class ImageCreditContent private constructor(credit: String) : Content(id = -4, imageCredit = credit) {
    companion object {
        fun create(credit: String) = ImageCreditContent(credit)
    }
}

class CommentCountContent : Content(id = -5)

class MoreTagsContent : Content(id = -6)

class LastParagraphSpacingContent : Content(id = -7)

class BottomSpacingContent : Content(id = -8)

class OverFlowingContent : Content(id = -9)

/** The MPU advert slot after the third paragraph. */
class ArticleContentMpuAdvert : Content(id = -10)

/** The MPU advert slot after the seventh paragraph. */
class ArticleContentExtraMpuAdvert : Content(id = -11)

/** The banner advert slot after the tenth paragraph. */
class ArticleContentBannerAdvert : Content(id = -12)

/** The in-read advert slot. */
class ArticleContentMelsadexAdvert : Content(id = -13)

class TaboolaFeedTitleContent : Content(id = -14)

/** One recommendation of the Taboola feed, [index] counting from the feed's first. */
class TaboolaFeedItemContent(val item: TBLRecommendationItem, val index: Int) : Content(id = -100L - index)

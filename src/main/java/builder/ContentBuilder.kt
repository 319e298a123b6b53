/*
 * Collects a content row's columns in mutable fields through chained setters, each returning the
 * builder, then build copies them all into one Content. Columns never set keep null, or 0 for the
 * numeric ones, so setter order does not matter and build can be called at any point.
 */
package builder

import com.jaltevio.domain.model.Content

/** Builds a [Content] from a content_type row, one column at a time. */
class ContentBuilder {
    /**
     * Holds the row's _id as text, and build also parses it for the numeric id: "42" gives 42,
     * while null or "abc" gives 0.
     */
    private var tableId: String? = null
    private var type: String? = null
    private var subType: String? = null
    private var text: String? = null
    private var title: String? = null
    private var caption: String? = null
    private var imageSrc: String? = null
    private var imageTemplateUrl: String? = null
    /**
     * Unset numeric columns stay 0 because these fields are non-null Ints.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private var imageCredit: String? = null
    private var videoId: String? = null
    private var videoDuration = 0
    private var instagramId: String? = null
    private var instagramHtml: String? = null
    private var tweetId: String? = null
    private var orderInParent = 0
    private var brandSafety: String? = null

    /**
     * Each setter replaces the earlier value, so setting a column twice keeps the last one, and a
     * null argument clears it.
     */
    fun id(value: String?) = apply { tableId = value }
    fun contentType(value: String?) = apply { type = value }
    fun videoSubtype(value: String?) = apply { subType = value }
    fun text(value: String?) = apply { text = value }
    fun title(value: String?) = apply { title = value }
    fun caption(value: String?) = apply { caption = value }
    fun imageSrc(value: String?) = apply { imageSrc = value }
    fun imageTemplateUrl(value: String?) = apply { imageTemplateUrl = value }
    /**
     * Width and height arrive as two separate calls, and build passes each on as it is, so a
     * missing one stays 0.
     */
    fun imageWidth(value: Int) = apply { imageWidth = value }
    fun imageHeight(value: Int) = apply { imageHeight = value }
    fun imageCredit(value: String?) = apply { imageCredit = value }
    fun videoId(value: String?) = apply { videoId = value }
    fun videoDuration(value: Int) = apply { videoDuration = value }
    fun instagramId(value: String?) = apply { instagramId = value }
    fun instagramHtml(value: String?) = apply { instagramHtml = value }
    fun tweetId(value: String?) = apply { tweetId = value }
    fun orderInParent(value: Int) = apply { orderInParent = value }
    fun brandSafety(value: String?) = apply { brandSafety = value }

    /** The row's _id is both the numeric id and the table id. */
    fun build() = Content(
        id = tableId?.toLongOrNull() ?: 0,
        tableId = tableId,
        type = type,
        subType = subType,
        text = text,
        title = title,
        caption = caption,
        imageSrc = imageSrc,
        imageTemplateUrl = imageTemplateUrl,
        imageWidth = imageWidth,
        imageHeight = imageHeight,
        imageCredit = imageCredit,
        videoId = videoId,
        videoDuration = videoDuration,
        instagramId = instagramId,
        instagramHtml = instagramHtml,
        tweetId = tweetId,
        orderInParent = orderInParent,
        brandSafety = brandSafety
    )
}

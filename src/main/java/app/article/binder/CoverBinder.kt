package app.article.binder

import android.content.Context
import app.article.cover.ArticleContentCoverView
import app.crop.ImageCropResolver
import app.resource.DrawableRes2
import app.resource.StringRes2
import app.resources3.DrawableRes2 as IconRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import ui.corners.CornerType

/**
 * Shows one image block of an article in a cover view: the image at its crop (or the app logo when the
 * block has none), its caption and credit, and the icon of what a tap opens.
 * [thumbnailSize] is the edge, in px, of the image shown while the block gives no size of its own.
 */
abstract class CoverBinder(
    protected val context: Context,
    private val options: Options,
    private val imageCropResolver: ImageCropResolver,
    private val thumbnailSize: Int
) {
    /** How covers look: the corners of the image and whether the share icon shows. */
    data class Options(val cornerType: CornerType, val showShareIcon: Boolean)

    private var content: Content? = null

    /** The block bound last, which a tap on the cover opens (null before the first bind). */
    fun getArticleLightContent(): Content? = content

    fun bind(view: ArticleContentCoverView, articleUi: ArticleUi, content: Content) {
        this.content = content
        val template = content.imageTemplateUrl
        val url = if (!template.isNullOrEmpty()) template.format(imageCropResolver.crop3to2Portrait.value) else content.imageSrc
        if (url.isNullOrEmpty()) {
            view.showPlaceholderLogo(options.cornerType, DrawableRes2.ic_fab_gallery)
        } else {
            val width = content.imageWidth.takeIf { it > 0 } ?: thumbnailSize
            val height = content.imageHeight.takeIf { it > 0 } ?: thumbnailSize
            view.loadImage(url, width, height, options.cornerType)
        }
        if (content.caption == null && content.imageCredit == null) view.hideCredit()
        else view.showCredit(content.caption, content.imageCredit)
        if (options.showShareIcon) view.showShareIcon() else view.hideShareIcon()
        view.hideIndicator()
        showIcon(view)
    }

    /** The icon over the image that says what a tap opens; none by default. */
    protected open fun showIcon(view: ArticleContentCoverView) = view.hideIcon()

    companion object {
        fun defaultOptions() = Options(CornerType.AllCorners, showShareIcon = true)
    }
}

/** A gallery block: tapping the cover opens the photos. */
class PlainCoverBinder(context: Context, imageCropResolver: ImageCropResolver, thumbnailSize: Int) :
    CoverBinder(context, Options(CornerType.AllCorners, showShareIcon = false), imageCropResolver, thumbnailSize) {
    override fun showIcon(view: ArticleContentCoverView) = view.showIcon(
        DrawableRes2.ic_fab_gallery,
        StringRes2.article_content_cover_gallery_tooltip,
        StringRes2.article_content_cover_gallery_content_desc
    )
}

/** An image block with its share icon. */
class ShareCoverBinder(context: Context, options: Options, imageCropResolver: ImageCropResolver, thumbnailSize: Int) :
    CoverBinder(context, options, imageCropResolver, thumbnailSize)

/** A video block: tapping the cover plays the video. */
class ClickableCoverBinder(context: Context, imageCropResolver: ImageCropResolver, thumbnailSize: Int) :
    CoverBinder(context, Options(CornerType.AllCorners, showShareIcon = false), imageCropResolver, thumbnailSize) {
    override fun showIcon(view: ArticleContentCoverView) = view.showIcon(
        IconRes.ic_play,
        StringRes2.article_content_cover_video_tooltip,
        StringRes2.article_content_cover_video_content_desc
    )
}

/*
 * Stores the article and content on bind, derives each view value from them and pushes it to the
 * view, then tells the presenter. The tap handlers later read those stored values and emit through
 * the relay given to attach. Taps before attach emit nothing, and media and author taps also need
 * an earlier bind.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.view.View
import app.articledetail2.ArticleDetailEvent
import app.content.ContentType
import app.crop.ImageCropResolver
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import relay.ClickRelay
import textsize.TextSizeProvider

/**
 * Fills the lead view from the article and its first content, and turns taps on it into article
 * page events: the image opens the gallery or plays the video, the tag opens its topic, the authors
 * open their follow dialog.
 */
class LeadMediaController(
    private val context: Context,
    private val view: ArticleDetailLeadMediaView,
    private val presenter: LeadMediaPresenter,
    private val textSizeProvider: TextSizeProvider,
    private val imageCropResolver: ImageCropResolver
) {
    private var clicks: ClickRelay<ArticleDetailEvent>? = null
    private var content: Content? = null
    private var articleUi: ArticleUi? = null

    fun attach(clicks: ClickRelay<ArticleDetailEvent>) {
        this.clicks = clicks
    }

    fun bind(articleUi: ArticleUi, content: Content) {
        this.content = content
        this.articleUi = articleUi
        val crop = imageCropResolver.crop3to2Portrait.value
        // Picks the first usable image: the content's template, then the article's template, each
        // filled with the crop3to2Portrait value, then the content's imageSrc, then the article's
        // large image. Empty templates are skipped, but an empty imageSrc is used as it is.
        val url = content.imageTemplateUrl?.takeIf { it.isNotEmpty() }?.format(crop)
            ?: articleUi.imageUrlTemplate?.takeIf { it.isNotEmpty() }?.format(crop)
            ?: content.imageSrc ?: articleUi.largeImageUrl
        view.showImage(url, content.imageWidth, content.imageHeight)
        view.showTag(articleUi.tags.firstOrNull()?.name)
        // Example: a text size of 16 gives a 24 sp headline.
        view.showHeadline(articleUi.headline, textSizeProvider.getTextSize() * HEADLINE_SCALE)
        view.showLeadText(articleUi.leadText)
        view.showAuthors(articleUi.authors)
        presenter.onBind(articleUi, content)
    }

    fun onMediaClicked() {
        val content = content ?: return
        // The gallery check on the content type comes first; videos are matched on videoType, and
        // anything else ends without an event.
        val event = when {
            ContentType.PHOTO_GALLERY.matches(content.type) -> ArticleDetailEvent.GalleryClicked(content)
            ContentType.JW_VIDEO.matches(content.videoType) -> ArticleDetailEvent.JwVideoClicked(content)
            ContentType.YOUTUBE_VIDEO.matches(content.videoType) -> ArticleDetailEvent.YouTubeClicked(content)
            else -> return
        }
        clicks?.onNext(event)
    }

    fun onTagClicked(tagView: View) {
        clicks?.onNext(ArticleDetailEvent.LeadMediaTagClicked(tagView))
    }

    fun onAuthorsClicked() {
        // Needs an earlier bind; an empty author list still emits.
        val authors = articleUi?.authors ?: return
        clicks?.onNext(ArticleDetailEvent.AuthorsBlockClicked(authors))
    }

    private companion object {
        /** The headline is this much larger than the body text. */
        const val HEADLINE_SCALE = 1.5f
    }
}

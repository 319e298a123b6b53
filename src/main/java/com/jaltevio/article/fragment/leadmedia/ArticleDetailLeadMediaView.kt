package com.jaltevio.article.fragment.leadmedia

import app.articledetail2.ArticleDetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import relay.ClickRelay

/** The lead of an article page: its image (or video or gallery cover), headline, lead text, first tag and authors. */
interface ArticleDetailLeadMediaView {
    fun initController(controller: LeadMediaController, clicks: ClickRelay<ArticleDetailEvent>)
    fun bind(articleUi: ArticleUi, content: Content)

    fun showImage(url: String?, width: Int, height: Int)
    fun showHeadline(headline: String, textSizeSp: Float)
    fun showLeadText(leadText: String?)
    /** A null tag hides the tag button. */
    fun showTag(tag: String?)
    fun showGalleryCount(count: Int)
    /** No authors hide the author block. */
    fun showAuthors(authors: List<Author>)
}

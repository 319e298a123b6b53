/*
 * Decides whether an article's extra tags are shown on a MoreTagsView and forwards tag clicks as
 * MoreTagsClicked events on the relay passed to bind.
 */
package app.article.tags

import app.articledetail2.ArticleDetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import relay.ClickRelay

class MoreTagsController {

    private lateinit var clicksSubject: ClickRelay<ArticleDetailEvent>

    fun bind(articleUi: ArticleUi, moreTagsView: MoreTagsView, clicks: ClickRelay<ArticleDetailEvent>) {
        if (articleUi.tags.isEmpty()) {
            moreTagsView.hide()
            return
        }
        // The first tag is skipped, so tags [A, B, C] show [B, C], and a single tag [A] leaves
        // nothing and hides the view.
        val tags = articleUi.tags.subList(1, articleUi.tags.size)
        if (tags.isEmpty()) {
            moreTagsView.hide()
            return
        }

        moreTagsView.showTags(tags, articleUi.theme)

        if (articleUi.hideTagsDivider) {
            moreTagsView.hideTopDivider()
        } else {
            moreTagsView.showTopDivider()
        }

        moreTagsView.show()
        // onTagClicked needs a bind that reached this line, or the lateinit relay access throws.
        this.clicksSubject = clicks
    }

    fun onTagClicked(tag: Tag) {
        clicksSubject.onNext(ArticleDetailEvent.MoreTagsClicked(tag))
    }
}

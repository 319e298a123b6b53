package app.teaser.model

import app.teaser.ArticleClick
import app.teaser.TeaserEventBase
import com.jaltevio.domain.model.ArticleUi

/** A click on a teaser list item that shows an article: the event it came from, its list position and the article. */
class TeaserClick private constructor(val source: TeaserEventBase, position: Int, article: ArticleUi) :
    ArticleClick(article, position) {

    companion object {
        fun create(click: TeaserEventBase, position: Int, article: ArticleUi) = TeaserClick(click, position, article)
    }
}

package app.teaser

import com.jaltevio.domain.model.ArticleUi

/** A click on an article teaser: the article and its position in the list. */
open class ArticleClick(val article: ArticleUi, val position: Int)

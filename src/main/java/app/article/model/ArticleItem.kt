package app.article.model

import com.jaltevio.domain.model.ArticleUi

/** A fetched article: the id the caller asked for and the stored article it became. */
data class ArticleItem(val articleId: String, val articleUi: ArticleUi)

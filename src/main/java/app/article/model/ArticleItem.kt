package app.article.model

/** A fetched article under the name the article request code gives it: one class with result.ArticleResult. */
typealias ArticleItem = result.ArticleResult

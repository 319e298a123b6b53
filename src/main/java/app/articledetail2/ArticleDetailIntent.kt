/*
 * Single intent asking to load an article's content; its topic key may be null.
 */
package app.articledetail2

import com.jaltevio.domain.model.ArticleUi

sealed class ArticleDetailIntent {
    data class LoadArticleContent(
        val articleUi: ArticleUi,
        val topicKey: String?
    ) : ArticleDetailIntent()
}

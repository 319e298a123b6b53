package result

import com.jaltevio.domain.model.ArticleUi

/** An article fetched from the backend on request, with the id it was requested by. */
data class ArticleResult(val articleId: String, val article: ArticleUi)

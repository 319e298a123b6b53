/*
 * Declares what the article wrapper screen must handle. All six show methods receive a publish
 * callback for ArticleEffect values, and four of them also receive a coroutine scope.
 * showArticleError takes a dispatch callback for ArticleWrapperAction instead.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import kotlinx.coroutines.CoroutineScope

interface ArticleWrapperView {
    fun showLoading(publish: (ArticleEffect) -> Unit, scope: CoroutineScope)
    /**
     * articleUi is nullable here, as in showRemoteArticle and showArticle, while
     * showArticleWithFlags requires one.
     */
    fun showDeepLinkArticle(publish: (ArticleEffect) -> Unit, deepLinkUrl: String, articleId: String, articleUi: ArticleUi?)
    fun showRemoteArticle(publish: (ArticleEffect) -> Unit, articleUi: ArticleUi?, scope: CoroutineScope)
    fun showArticleWithFlags(publish: (ArticleEffect) -> Unit, articleUi: ArticleUi, isRecommendation: Boolean, isFromHome: Boolean, scope: CoroutineScope)
    fun setAuthors(authors: List<Author>)
    fun showArticle(publish: (ArticleEffect) -> Unit, articleUi: ArticleUi?, scope: CoroutineScope)
    fun showArticleError(dispatch: (ArticleWrapperAction) -> Unit, error: String)
    fun clearArticles()
    fun showArticleList(publish: (ArticleEffect) -> Unit)
}

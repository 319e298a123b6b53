/*
 * Messages the reducer folds into State. Each data class carries the new value for one field,
 * while the two loading objects carry no data. SetCurrentTopic accepts null, which clears the
 * topic.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

internal sealed class ArticleWrapperMessage {
    data class Articles(val articles: List<ArticleUi>) : ArticleWrapperMessage()
    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleWrapperMessage()
    object LoadingStarted : ArticleWrapperMessage()
    object LoadingFinished : ArticleWrapperMessage()
    data class SetCurrentArticle(val articleUi: ArticleUi) : ArticleWrapperMessage()
    data class SetCurrentTopic(val topic: Topic?) : ArticleWrapperMessage()
}

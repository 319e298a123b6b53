package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

/**
 * What the article wrapper's executor is asked to do: load the topic's articles or open the one
 * named by the extras at start, and the article or topic its delegates have loaded.
 */
sealed class ArticleWrapperAction {
    object LoadArticles : ArticleWrapperAction()
    object OpenFromExtras : ArticleWrapperAction()
    data class ArticleLoaded(val article: ArticleUi) : ArticleWrapperAction()
    data class TopicSelected(val topic: Topic) : ArticleWrapperAction()
}

package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

/**
 * What the article wrapper's delegates hand back to its executor: the article or topic they have
 * loaded. (Loading the topic's articles or the extras' article at start are ArticleWrapperInit.)
 */
sealed class ArticleWrapperAction {
    data class ArticleLoaded(val article: ArticleUi) : ArticleWrapperAction()
    data class TopicSelected(val topic: Topic) : ArticleWrapperAction()
}

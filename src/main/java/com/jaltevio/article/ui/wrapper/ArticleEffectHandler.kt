package com.jaltevio.article.ui.wrapper

import events.ArticleEvent
import kotlinx.coroutines.CoroutineScope
import result.ArticleResult

/**
 * Every method returns Unit. Results reach the caller only through publish, or dispatch where it
 * is passed.
 */
interface ArticleEffectHandler
{
    /** True while the wrapper shows a deep-linked article itself rather than opening a new one. */
    var isSelf: Boolean

    fun articleDeepLinkClicked(
        publish: (ArticleEffect) -> Unit,
        dispatch: (ArticleWrapperAction) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope
    )

    fun externalDeepLinkClicked(
        publish: (ArticleEffect) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope
    )

    fun onArticleRequestError(
        publish: (ArticleEffect) -> Unit,
        event: ArticleEvent.ArticleRequestErrorEvent,
        scope: CoroutineScope
    )

    fun onArticleLoadedFromRemote(
        publish: (ArticleEffect) -> Unit,
        dispatch: (ArticleWrapperAction) -> Unit,
        articleResult: ArticleResult
    )
}

package com.jaltevio.article.ui.wrapper

import actions.UserAction
import events.AppEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Every method returns Unit. Results reach the caller only through effectEmitter, or sendAction
 * where it is passed.
 */
interface ArticleEffectHandler
{
    fun openArticle(
        effectEmitter: (ArticleEffect) -> Unit,
        sendAction: (ArticleWrapperAction) -> Unit,
        articleId: String,
        swipeLeft: String,
        scope: CoroutineScope
    )

    fun openLink(
        effectEmitter: (ArticleEffect) -> Unit,
        url: String,
        externalDomains: String,
        scope: CoroutineScope
    )

    fun observeSettings(
        effectEmitter: (ArticleEffect) -> Unit,
        settings: AppEvent.SettingsChanged,
        scope: CoroutineScope
    )

    fun handleUserAction(
        effectEmitter: (ArticleEffect) -> Unit,
        sendAction: (ArticleWrapperAction) -> Unit,
        action: UserAction
    )

    fun setDarkMode(isDarkMode: Boolean)
}

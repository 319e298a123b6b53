/*
 * Closed set of one-shot effects that ArticleEffectHandler methods hand back through their publish
 * callback. The objects carry no data, while the data classes carry a flag, link, article, login
 * origin, share intent or error outcome.
 */
package com.jaltevio.article.ui.wrapper

import android.content.Intent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEvent
import app.state.Outcome

/**
 * Sealed, so a when over it can be exhaustive without an else branch.
 */
sealed class ArticleEffect
{
    object ClearCache : ArticleEffect()

    object DismissDialog : ArticleEffect()

    object CloseScreen : ArticleEffect()

    // One effect serves both on and off, chosen by enable.
    data class EnableBookmarks(val enable: Boolean) : ArticleEffect()

    data class EnableComments(val enable: Boolean) : ArticleEffect()

    data class EnableScrim(val enable: Boolean) : ArticleEffect()

    object HideLoading : ArticleEffect()

    data class OpenExternalLink(val deepLinkUrl: String) : ArticleEffect()

    data class OpenInternalLink(val articleUi: ArticleUi) : ArticleEffect()

    data class OpenLoginDialog(val origin: SsoEvent.SsoEventOrigin) : ArticleEffect()

    object RefreshArticle : ArticleEffect()

    data class ShareArticle(val intent: Intent) : ArticleEffect()

    object ShowLoading : ArticleEffect()

    data class ShowError(val error: Outcome) : ArticleEffect()

    object RequestFocus : ArticleEffect()
}

/*
 * Closed set of inputs from the article view: pager and selection changes, loading and retry
 * signals, and clicks. Data classes carry what each event needs, such as a pager position, the
 * selected article with theme and scrim flags, a share title and id type, a link URL, or authors.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author

sealed class ArticleViewEvent
{
    // The position is not range-checked here.
    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleViewEvent()

    object ArticleLoading : ArticleViewEvent()

    object ArticleRetry : ArticleViewEvent()

    data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean, val isScrimEnabledForFlavor: Boolean) :
        ArticleViewEvent()

    object ScrollToTop : ArticleViewEvent()

    data class ShareClicked(val shareArticleTitle: String, val shareIdType: String) : ArticleViewEvent()

    object CloseClicked : ArticleViewEvent()

    object ScrimClicked : ArticleViewEvent()

    data class ExternalDeepLinkClicked(val deepLinkUrl: String, val externalDomain: Boolean) : ArticleViewEvent()

    data class OpenAuthorsView(val authors: List<Author>) : ArticleViewEvent()

    object BookmarkToggled : ArticleViewEvent()

    object CommentsClicked : ArticleViewEvent()

    object BackClicked : ArticleViewEvent()

    object RetryClicked : ArticleViewEvent()
}

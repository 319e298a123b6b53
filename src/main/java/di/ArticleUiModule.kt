/*
 * Creates the article screen delegates from dependencies passed in explicitly. Both methods build
 * a new delegate on each call and forward their arguments by position, so the argument order here
 * must match each delegate's constructor. The two coroutine contexts are always passed first, main
 * before io.
 */
package di

import com.jaltevio.article.ui.wrapper.ArticleEffectHandler
import com.jaltevio.article.ui.wrapper.ArticleWrapperDeepLinkDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperView
import analytics.ArticleAnalyticsRepository
import analytics.BookmarksAnalyticsRepository
import app.config2.FlavorConfig
import app.auth4.AuthService
import bookmarks.BookmarksRepository
import data.repository.ArticleRepository
import data.repository.TopicRepository
import kotlinx.coroutines.k0_2
import app.network.NetworkChecker

object ArticleUiModule {
    /**
     * Returns the deep-link delegate as an ArticleEffectHandler. The analytics repository is
     * passed before flavorConfig, the reverse of this method's parameter order.
     */
    fun createArticleWrapper(
        mainContext: k0_2,
        ioContext: k0_2,
        networkChecker: NetworkChecker,
        articleRepository: ArticleRepository,
        flavorConfig: FlavorConfig,
        articleAnalyticsRepository: ArticleAnalyticsRepository
    ): ArticleEffectHandler = ArticleWrapperDeepLinkDelegate(
        mainContext,
        ioContext,
        networkChecker,
        articleRepository,
        articleAnalyticsRepository,
        flavorConfig)

    /**
     * Returns an ArticleWrapperDelegate as an ArticleWrapperView. The AuthService fills the slot
     * named ssoRepository, and both analytics repositories come last, in the same order as the
     * parameters here.
     */
    fun createBookmarksWrapper(
        mainContext: k0_2,
        ioContext: k0_2,
        networkChecker: NetworkChecker,
        bookmarksRepository: BookmarksRepository,
        ssoRepository: AuthService,
        topicRepository: TopicRepository,
        flavorConfig: FlavorConfig,
        articleAnalyticsRepository: ArticleAnalyticsRepository,
        bookmarksAnalyticsRepository: BookmarksAnalyticsRepository
    ): ArticleWrapperView = ArticleWrapperDelegate(
        mainContext,
        ioContext,
        networkChecker,
        bookmarksRepository,
        ssoRepository,
        topicRepository,
        flavorConfig,
        articleAnalyticsRepository,
        bookmarksAnalyticsRepository)
}// end object

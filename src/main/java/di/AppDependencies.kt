/*
 * Lists the services the rest of the code reads from one holder: two coroutine contexts,
 * configuration, repositories, date formatting, analytics, text sizing, comments access and
 * settings. Every member is a read-only val, so each implementer decides whether a service is
 * created once or on each access.
 */
package di

import analytics.ArticleAnalyticsRepository
import app.config2.FlavorConfig
import app.crop.ImageCropResolver
import app.ui.image.ImageCallback as BookmarksStorage
import app.comments.CommentsAccessor
import data.repository.ArticleRepository
import data.repository.AuthorRepository
import app.dateformat.DateFormatter
import kotlinx.coroutines.k0_2
import prefs.UserPrefManager
import textsize.TextSizeProvider
import ui.constraint.DomainCheck

/**
 * Services the host side supplies to this code. navigation is an ImageCropResolver, and both
 * contexts are k0_2.
 */
interface AppDependencies {
    val mainContext: k0_2
    val ioContext: k0_2
    val flavorConfig: FlavorConfig
    val domainChecker: DomainCheck
    val navigation: ImageCropResolver
    val articleRepository: ArticleRepository
    /**
     * Typed as the aliased ImageCallback, which the import names BookmarksStorage.
     */
    val bookmarksRepository: BookmarksStorage
    val authorRepository: AuthorRepository
    val dateFormatter: DateFormatter
    val analyticsRepository: ArticleAnalyticsRepository
    val textSizeProvider: TextSizeProvider
    val commentsAccessor: CommentsAccessor
    val settingsProvider: UserPrefManager
}

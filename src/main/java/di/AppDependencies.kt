package di

import analytics.ArticleAnalyticsRepository
import app.config2.FlavorConfig
import app.crop.ImageCropResolver
import bookmarkstorage.BookmarksStorage
import app.comments.CommentsAccessor
import data.repository.ArticleRepository
import data.repository.AuthorRepository
import formatting.DateFormatter
import kotlinx.coroutines.k0_2
import textsize.TextSizeProvider
import ui.constraint.DomainCheck

/**
 * Services the host side supplies to this code. getNavigation returns an ImageCropResolver, and
 * both context getters return k0_2.
 */
interface AppDependencies {
    fun getMainContext(): k0_2
    fun getIoContext(): k0_2
    fun getFlavorConfig(): FlavorConfig
    fun getDomainCheck(): DomainCheck
    fun getNavigation(): ImageCropResolver
    fun getArticleRepository(): ArticleRepository
    fun getBookmarksRepository(): BookmarksStorage
    fun getAuthorRepository(): AuthorRepository
    fun getDateFormatter(): DateFormatter
    fun getAnalyticsRepository(): ArticleAnalyticsRepository
    fun getTextSizeProvider(): TextSizeProvider
    fun getCommentsAccessor(): CommentsAccessor
}

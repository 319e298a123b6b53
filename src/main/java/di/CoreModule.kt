/*
 * Factory methods for core services, each returning a new instance per call. ComponentFactory
 * hands out a fresh MapContentCache each time create runs, so callers never share a cache through
 * it.
 */
package di

import android.content.Context
import app.article.content.ContentCache
import app.config2.FlavorConfig
import domain.DomainChecker
import prefs.UserPrefManager
import settings.ConfigProvider
import textsize.DefaultTextSizeProvider
import textsize.TextSizeProvider
import ui.constraint.DomainCheck

object CoreModule {
    fun createComponentFactory(): ContentCache.CacheFactory = ComponentFactory()

    fun createDomainCheck(
        domainChecker: DomainChecker
    ): DomainCheck = DomainCheck(domainChecker)

    fun createConfigProvider(
        context: Context,
        flavorConfig: FlavorConfig
    ): ConfigProvider = ConfigProvider(context, flavorConfig)

    /**
     * Text sizes are resolved from the context's Resources together with the user preference
     * manager.
     */
    fun createTextSizeProvider(
        context: Context,
        userPrefManager: UserPrefManager
    ): TextSizeProvider {
        val resources = context.resources
        return DefaultTextSizeProvider(resources, userPrefManager)
    }

    class ComponentFactory : ContentCache.CacheFactory {
        override fun create(): ContentCache = ContentCache.MapContentCache()
    }
}// end object

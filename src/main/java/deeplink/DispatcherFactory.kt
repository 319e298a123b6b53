/*
 * Builds the activity-result handler for links by wrapping the given link handler, analytics
 * repository and domain checker in a DeepLinkHandler. Each call returns a new instance, and
 * nothing is cached here.
 */
package deeplink

import analytics.AnalyticsRepository
import app.update.callback.ActivityResultHandler
import app.views.LinkHandler
import deeplink2.DeepLinkHandler
import domain.DomainChecker

object DispatcherFactory {
    fun createLinkHandler(
        linkDispatcherNavigatable: LinkHandler,
        analyticsRepository: AnalyticsRepository,
        domainChecker: DomainChecker
    ): ActivityResultHandler {
        return DeepLinkHandler(linkDispatcherNavigatable, analyticsRepository, domainChecker)
    }
}

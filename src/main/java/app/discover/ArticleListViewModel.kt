package app.discover

import analytics.AnalyticsTracker
import app.list.event.BaseListViewModel
import discover.data.DigestUseCases
import discover.data.ListItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * ViewModel for a list of article items.
 *
 * Extends [BaseListViewModel], which does the loading and editing work.
 *
 * @param mainContext Coroutine dispatcher for main (UI) thread operations
 * @param ioContext Coroutine dispatcher for I/O operations
 * @param repository [DigestUseCases] for fetching article data
 * @param analytics [AnalyticsTracker] for tracking user interactions
 */
class ArticleListViewModel(
    mainContext: CoroutineDispatcher,
    ioContext: CoroutineDispatcher,
    repository: DigestUseCases,
    analytics: AnalyticsTracker
) : BaseListViewModel(mainContext, ioContext, repository, analytics) {

    /**
     * Returns a Flow of article items for this list.
     *
     * @return A flow list of article items.
     */
    override suspend fun observeArticles(): Flow<List<ListItem>> = articleSource().observe()
}

package app.topic.page

import bookmarks.BookmarksRepository
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEvent
import events.CoAppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import logging.Logger

internal class TopicExecutor(
    private val bookmarksRepository: BookmarksRepository,
    private val bookmarksAnalyticsRepository: BookmarksAnalyticsRepository,
    private val ssoRepository: SsoRepository
) : ReduxCoroutineExecutor<TopicStore.Intent, Unit, State, Msg, Label>() {

    private fun addBookmark(articleId: String, listId: String, hasList: Boolean) {
        scope.launch {
            // A failed prefetch is only logged; analytics and the loading message follow either way.
            if (hasList) {
                // With a list, the article is prefetched into that list; without one, the single
                // article goes through the list-less batch call.
                runCatching { bookmarksRepository.prefetchArticle(listId, articleId) }
                    .onFailure { Logger.e(it) }
            } else {
                runCatching { bookmarksRepository.prefetchArticles(listOf(articleId)) }
                    .onFailure { Logger.e(it) }
            }

            bookmarksAnalyticsRepository
                .logBookmark(
                    articleId,
                    listId
                )

            withContext(mainContext) {
                emitEvent(Msg.BookmarkLoading(isOpen = true))
            }
        }
    }

    private fun calculateDiff() {
        scope.launch {
            withContext(mainContext) {
                emitEvent(Msg.DiffCalculated)
            }
        }
    }

    private fun listenToArticleRequest(appEvents: Flow<CoAppEvent>) {
        scope.launch {
            appEvents
                .filter { it is CoAppEvent.SubscriptionActive }
                .collect {
                    emitEvent(
                        Msg.SubscriptionChanged(isActive = (it as CoAppEvent.SubscriptionActive).isActive)
                    )
                }
        }
    }

    /**
     * Only the first SSO event is taken, so onLogin runs at most once, and only if that first
     * event is a login or registration from this origin; any other first event ends the
     * observation.
     */
    private fun observeLogin(origin: SsoEvent.SsoEventOrigin, onLogin: () -> Unit) {
        scope.launch {
            flow {
                emit(
                    ssoRepository
                        .subscribeToSsoEvents()
                        .awaitFirst()
                )
            }
                .filter { it is SsoEvent.LoggedIn || it is SsoEvent.Registered }
                .filter { it?.origin == origin }
                .collect { onLogin() }
        }
    }

    private fun openTag(topicName: String, tag: Tag) {
        scope.launch {
            withContext(mainContext) {
                emitEvent(Msg.TagOpened(topicName, tag.name))
            }
        }
    }
}

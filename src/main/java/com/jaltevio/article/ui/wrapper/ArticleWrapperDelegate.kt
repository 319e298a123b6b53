/*
 * Turns article-screen requests into ArticleEffect values, which it passes to a publish callback
 * the caller supplies, and into analytics calls. Bookmark toggling runs on ioContext through the
 * bookmarks repository and publishes its result back on mainContext. A logged-out user gets a
 * login dialog with the Bookmarks/Article origin instead. showRemoteArticle listens for SSO events
 * with that same origin, so a later login or registration re-runs the toggle for the same
 * ArticleUi. The only mutable state here is loginRequestPending, which lets showLoading drop
 * overlapping requests.
 */
package com.jaltevio.article.ui.wrapper

import android.text.TextUtils
import bookmarks.BookmarksRepository
import analytics.ArticleAnalyticsRepository
import analytics.BookmarksAnalyticsRepository
import app.auth4.AuthService
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEvent
import app.config2.FlavorConfig
import defaults.TopicDefaults
import errors.ErrorType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import app.network.NetworkChecker
import share.ShareIntentFactory
import timber.log.Timber
import data.repository.TopicRepository
import app.auth.model.UserInfo

class ArticleWrapperDelegate(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: NetworkChecker,
    private val bookmarksRepository: BookmarksRepository,
    val ssoRepository: AuthService,
    private val topicRepository: TopicRepository,
    private val flavorConfig: FlavorConfig,
    private val articleAnalyticsRepository: ArticleAnalyticsRepository,
    private val bookmarksAnalyticsRepository: BookmarksAnalyticsRepository
) : ArticleWrapperView {

    /**
     * Set by showLoading before its coroutine starts and cleared 500 ms after the coroutine
     * publishes, so any call arriving in that window returns without doing anything.
     */
    private var loginRequestPending = false

    override fun showArticle(
        publish: (ArticleEffect) -> Unit,
        ui: ArticleUi?,
        scope: CoroutineScope
    ) {
        // A null ui publishes nothing. A logged-out user gets only the login dialog, with no
        // bookmark change. For a logged-in user the current isBookmarked value picks removal or
        // addition, so each call toggles the state.
        ui?.let {

            if (!ssoRepository.isLoggedIn()) {
                publish(
                    ArticleEffect.OpenLoginDialog(
                        origin = SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Article)
                    )
                )
            } else {
                if (ui.isBookmarked)
                    removeBookmark(publish, ui, scope)
                else
                    addBookmark(publish, ui, scope)
            }
        }
    }

    override fun showArticleError(dispatch: (ArticleWrapperAction) -> Unit, topicKey: String) {

        val topic = topicRepository.getTopic2(topicKey)
        // Nothing is dispatched when the key is unknown (null) or resolves to the fallback topic,
        // so the fallback never becomes a selection.
        if (topic != null && topic != TopicDefaults.fallbackTopic())
            dispatch(ArticleWrapperAction.TopicSelected(topic))
    }

    override fun showArticleWithFlags(
        publish: (ArticleEffect) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        isScrimEnabledForFlavor: Boolean,
        scope: CoroutineScope
    ) {
        // Comments are enabled only when both the flavor's isCrashlyticsEnabled flag and the
        // article's own isCommentsEnabled are true.
        publish(ArticleEffect.EnableComments((flavorConfig.isCrashlyticsEnabled && articleUi.isCommentsEnabled)))
        publish(ArticleEffect.EnableScrim(shouldShowScrim(articleUi, isDarkTheme, isScrimEnabledForFlavor)))
    }

    /**
     * Example: a locked article in light theme gives (false || false) && flag, which is false. In
     * dark theme the lock is ignored and the result equals isScrimEnabledForFlavor.
     */
    private fun shouldShowScrim(
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        isScrimEnabledForFlavor: Boolean
    ) = (isDarkTheme || !articleUi.isLocked) && isScrimEnabledForFlavor

    override fun showRemoteArticle(
        publish: (ArticleEffect) -> Unit,
        ui: ArticleUi?,
        scope: CoroutineScope
    ) {

        // Being offline only publishes the connection error; the steps below still run.
        if (!networkChecker.isOnline()) publish(ArticleEffect.ShowError(ErrorType.Connection.Empty))

        // Bookmarks are enabled only when flavorConfig.isDebug is true.
        publish(ArticleEffect.EnableBookmarks(flavorConfig.isDebug))

        // Re-run the bookmark action once the user has logged in or registered from the article bookmark prompt
        ssoRepository
            .observeSsoEvents()
            .asFlow()
            .flowOn(ioContext)
            .filter { it is SsoEvent.LoggedIn || it is SsoEvent.Registered }
            .filter { it.origin == SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Article) }
            .onEach { showArticle(publish, ui, scope) }
            .launchIn(scope)
    }

    override fun showLoading(
        publish: (ArticleEffect) -> Unit,
        scope: CoroutineScope
    ) {
        // A second call while a request is still in progress is ignored.
        if (loginRequestPending) return else loginRequestPending = true

        scope.launch(ioContext) {
            var currentUser: UserInfo? = null
            try {
                // If the fetch fails, the exception is logged and currentUser stays null, which
                // leads to the login dialog below.
                currentUser = ssoRepository.fetchCurrentUser().await().getOrNull()
            } catch (it: Exception) {
                Timber.d(it)
            }

            withContext(mainContext) {
                // RefreshArticle is published only for a logged-in user whose fetched profile has
                // an empty or null nickname. Every other case, including a logged-in user who has
                // a nickname, opens the login dialog with the Comments origin.
                if (
                    ssoRepository.isLoggedIn() &&
                    currentUser != null &&
                    TextUtils.isEmpty(currentUser!!.nickName)
                )
                    publish(ArticleEffect.RefreshArticle)
                else
                    publish(ArticleEffect.OpenLoginDialog(SsoEvent.SsoEventOrigin.Comments))
            }
            // The flag stays set for 500 ms after publishing, which debounces repeated taps.
            delay(500)
            loginRequestPending = false
        }
    }

    override fun showDeepLinkArticle(
        publish: (ArticleEffect) -> Unit,
        shareArticleTitle: String,
        shareIdType: String,
        ui: ArticleUi?
    ) {
        // A null ui builds no share intent and sends no analytics.
        ui?.let {
            val intent = ShareIntentFactory.createShareIntent(
                shareArticleTitle,
                shareIdType,
                it.shareId,
                it.url
            )

            publish(ArticleEffect.ShareArticle(intent))
            // The share is tracked only after the effect is published, keyed by the article's
            // shareId.
            articleAnalyticsRepository.onArticleShared(it.shareId)
        }
    }

    override fun showArticleList(publish: (ArticleEffect) -> Unit) {

        if (ssoRepository.isSsoEnabled()) {
            // When SSO is disabled this publishes nothing.
            publish(ArticleEffect.RefreshArticle)
        }
    }

    override fun clearArticles() = articleAnalyticsRepository.onPageLeft()

    override fun setAuthors(authors: List<Author>) {
        sendAuthorsAnalytics(authors)
    }

    private fun sendAuthorsAnalytics(authors: List<Author>) {
        // Names are joined with the default separator ", ", and a null name contributes an empty
        // string; for example, names "A" and null give "A, ".
        articleAnalyticsRepository
            .trackAuthors(
                authors.joinToString(
                    transform = { it.name.orEmpty() }
                )
            )
    }

    private fun addBookmark(
        publish: (ArticleEffect) -> Unit,
        ui: ArticleUi,
        scope: CoroutineScope
    ) {
        scope.launch(ioContext) {
            try {
                // The repository receives articleId, while analytics receive ui.id. isBookmarked
                // changes only after both calls return, so an exception leaves the flag as it was
                // and is only logged.
                bookmarksRepository.bookmarkArticles(listOf(ui.articleId))
                sendBookmarkAddedEvent(ui.id)

                ui.isBookmarked = true

                withContext(mainContext) { publish(ArticleEffect.DismissDialog) }
            } catch (it: Exception) {
                Timber.d(it)
            }
        }
    }

    private fun removeBookmark(
        publish: (ArticleEffect) -> Unit,
        ui: ArticleUi,
        scope: CoroutineScope
    ) {
        scope.launch(ioContext) {
            try {
                bookmarksRepository.unbookmarkArticles(listOf(ui.articleId))
                sendBookmarkRemovedEvent(ui.id)

                ui.isBookmarked = false

                // Removing a bookmark publishes CloseScreen, whereas adding one publishes
                // DismissDialog.
                withContext(mainContext) { publish(ArticleEffect.CloseScreen) }
            } catch (it: Exception) {
                Timber.d(it)
            }
        }
    }

    private fun sendBookmarkAddedEvent(articleId: String) {
        bookmarksAnalyticsRepository.onBookmarkAddedFromArticle(articleId)
    }

    private fun sendBookmarkRemovedEvent(articleId: String) {
        bookmarksAnalyticsRepository.onBookmarkRemovedFromArticle(articleId)
    }
}

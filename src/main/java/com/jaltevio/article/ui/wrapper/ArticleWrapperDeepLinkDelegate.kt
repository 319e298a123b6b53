/*
 * Turns article and external deep-link clicks into UI effects and actions. isSelf picks the mode:
 * when true the article loads in place behind ShowLoading/HideLoading and is dispatched as
 * ArticleLoaded, otherwise the screen requests focus and the article opens through
 * OpenInternalLink. Article links are looked up in the repository on ioContext, and the result is
 * handled on mainContext; a null result is stored as pending, and onArticleLoadedFromRemote or
 * onArticleRequestError finishes it only when their id matches. Errors go to handleDeepLinkError
 * in self mode, with analytics, or to handleDeepLinkFailure otherwise, and each maps the error
 * kind to a ShowError outcome.
 */
package com.jaltevio.article.ui.wrapper

import analytics.ArticleAnalyticsRepository
import android.webkit.URLUtil
import com.jaltevio.domain.model.ArticleUi
import app.config2.FlavorConfig
import events.ArticleEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.network.NetworkChecker
import data.repository.ArticleRepository
import result.ArticleResult
import retrofit2.HttpException
import app.state.Outcome

class ArticleWrapperDeepLinkDelegate(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: NetworkChecker,
    private val articleRepository: ArticleRepository,
    private val articleAnalyticsRepository: ArticleAnalyticsRepository,
    private val flavorConfig: FlavorConfig,
) : ArticleEffectHandler {

    /**
     * Read at every branch below, so changing it between a click and its remote callback changes
     * how that callback finishes.
     */
    override var isSelf: Boolean = false
    /**
     * Set together with pendingArticleId only when the local lookup returns null, and reset after
     * a matching remote result or error has been handled.
     */
    private var pendingDeepLinkUrl: String = ""
    private var pendingArticleId: String = ""

    override fun articleDeepLinkClicked(
        publish: (ArticleEffect) -> Unit,
        dispatch: (ArticleWrapperAction) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope,
    ) {
        // The first effect depends on the mode: self mode shows a spinner and the other mode
        // requests focus, both before the lookup starts.
        if (isSelf) publish(ArticleEffect.ShowLoading)
        else publish(ArticleEffect.RequestFocus)
        scope.launch(ioContext) {
            try {
                // The lookup runs on ioContext; its result is handed to mainContext so that all
                // effects and dispatches are published from there.
                val ui = articleRepository.getArticle(articleId, deepLinkUrl)
                withContext(mainContext) { onArticleLoadedFromDb(publish, dispatch, articleId, deepLinkUrl, ui, isSelf, scope) }
            } catch (e: Exception) {
                Logger.instance.error(e)
                withContext(mainContext) {
                    val error = ArticleWrapperError.Unknown(e)
                    if (isSelf) {
                        publish(ArticleEffect.HideLoading)
                        handleDeepLinkError(publish, error, articleId)
                    } else {
                        handleDeepLinkFailure(publish, error)
                    }
                }
            }
        }
    }

    override fun externalDeepLinkClicked(
        publish: (ArticleEffect) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope,
    ) {
        val destinationUrl = deepLinkUrl
        // The checks run in order: offline, then a non-network URL, then an app link. Each failing
        // check returns before ClearCache or any open effect. A null articleId is replaced by an
        // empty string for analytics.
        if (!networkChecker.isConnected()) {
            if (isSelf) handleDeepLinkError(publish, ArticleWrapperError.Idle, articleId ?: "")
            else handleDeepLinkFailure(publish, ArticleWrapperError.Idle)
            return
        }
        if (!URLUtil.isNetworkUrl(destinationUrl)) {
            if (isSelf) handleDeepLinkError(publish, ArticleWrapperError.InvalidUrl(destinationUrl), articleId ?: "")
            else handleDeepLinkFailure(publish, ArticleWrapperError.InvalidUrl(destinationUrl))
            return
        }
        // Links to the flavor's own site are only logged as a warning, with nothing published and
        // no analytics recorded.
        if (isAppDeepLink(destinationUrl)) {
            Logger.instance.warn(com.jaltevio.article.ui.wrapper.ArticleWrapperException())
            return
        }
        publish(ArticleEffect.ClearCache)
        publish(ArticleEffect.OpenExternalLink(destinationUrl))
        // Analytics runs on ioContext after the open effect has already been published.
        scope.launch(ioContext) { articleAnalyticsRepository.onExternalLinkOpened(destinationUrl) }
    }

    override fun onArticleRequestError(publish: (ArticleEffect) -> Unit, event: ArticleEvent.ArticleRequestErrorEvent, scope: CoroutineScope) {
        Logger.instance.debug("onArticleRequestError $event")
        // Errors whose id differs from the pending id are ignored. A pending http or https URL is
        // retried as an external link; otherwise the error is Idle when offline and Unknown with
        // the event's throwable when online.
        if (pendingArticleId != event.articleId) return
        if (URLUtil.isNetworkUrl(pendingDeepLinkUrl)) {
            externalDeepLinkClicked(publish, pendingDeepLinkUrl, event.articleId, scope)
        } else {
            val error = if (!networkChecker.isConnected()) ArticleWrapperError.Idle else ArticleWrapperError.Unknown(event.throwable)
            if (isSelf) handleDeepLinkError(publish, error, event.articleId)
            else handleDeepLinkFailure(publish, error)
        }
        pendingArticleId = ""
        pendingDeepLinkUrl = ""
        // Pending state is cleared first, and the final effect is then published after any effects
        // from the external-link path.
        publish(if (isSelf) ArticleEffect.HideLoading else ArticleEffect.ClearCache)
    }

    override fun onArticleLoadedFromRemote(
        publish: (ArticleEffect) -> Unit,
        dispatch: (ArticleWrapperAction) -> Unit,
        articleResult: ArticleResult,
    ) {
        // This uses the same id check as the error path, and the pending fields are cleared before
        // anything is published.
        if (pendingArticleId != articleResult.articleId) return
        pendingArticleId = ""
        pendingDeepLinkUrl = ""
        if (isSelf) {
            Logger.instance.debug("onArticleLoadedFromRemote: self")
            publish(ArticleEffect.HideLoading)
            dispatch(ArticleWrapperAction.ArticleLoaded(articleResult.article))
        } else {
            Logger.instance.debug("onArticleLoadedFromRemote: not self")
            publish(ArticleEffect.ClearCache)
            publish(ArticleEffect.OpenInternalLink(articleResult.article))
        }
    }

    // Links containing the flavor's configured URL, other than galleries, are not opened externally.
    private fun isAppDeepLink(deepLinkUrl: String): Boolean {
        val termsUrl = flavorConfig.termsUrl
        // An empty termsUrl makes every link return false. Otherwise a link containing termsUrl
        // returns true unless it also contains "gallery".
        return termsUrl.isNotEmpty() && deepLinkUrl.contains(termsUrl) && !deepLinkUrl.contains("gallery")
    }

    private fun onArticleLoadedFromDb(
        publish: (ArticleEffect) -> Unit,
        dispatch: (ArticleWrapperAction) -> Unit,
        articleId: String,
        deepLinkUrl: String,
        ui: ArticleUi?,
        self: Boolean,
        scope: CoroutineScope,
    ) {
        // A local hit finishes at once using the self flag passed in. A miss publishes nothing
        // here, so a spinner from ShowLoading stays until a matching remote callback hides it.
        when {
            ui != null -> when {
                self -> {
                    Logger.instance.debug("onArticleLoadedFromDb: self")
                    publish(ArticleEffect.HideLoading)
                    dispatch(ArticleWrapperAction.ArticleLoaded(ui))
                }
                else -> {
                    Logger.instance.debug("onArticleLoadedFromDb: not self")
                    publish(ArticleEffect.ClearCache)
                    publish(ArticleEffect.OpenInternalLink(ui))
                }
            }
            else -> {
                // Remember the request until its remote result or error arrives.
                pendingArticleId = articleId
                pendingDeepLinkUrl = deepLinkUrl
                // markArticleRead runs on ioContext for the missed id, and nothing here waits for
                // it to finish.
                scope.launch(ioContext) { articleRepository.markArticleRead(articleId) }
            }
        }
    }

    /**
     * In self mode each error kind records its own analytics event and publishes a Pending
     * outcome: Idle gives Loading, InvalidUrl gives Idle, and Unknown gives Retrying.
     */
    private fun handleDeepLinkError(publish: (ArticleEffect) -> Unit, error: ArticleWrapperError, articleId: String) {
        Logger.instance.debug("DeepLinkingController returned with an error: $error")
        when (error) {
            is ArticleWrapperError.Idle -> handleNoResult(publish, articleId)
            is ArticleWrapperError.InvalidUrl -> handleUrlError(publish, error.url, articleId)
            is ArticleWrapperError.Unknown -> handleRequestError(publish, error, articleId)
        }
    }

    private fun handleUrlError(publish: (ArticleEffect) -> Unit, url: String, articleId: String) {
        articleAnalyticsRepository.onPushInvalidUrl(articleId, url)
        publish(ArticleEffect.ShowError(Outcome.Pending.Idle))
    }

    private fun handleNoResult(publish: (ArticleEffect) -> Unit, articleId: String) {
        articleAnalyticsRepository.onPushOffline(articleId)
        publish(ArticleEffect.ShowError(Outcome.Pending.Loading))
    }

    private fun handleRequestError(publish: (ArticleEffect) -> Unit, error: ArticleWrapperError.Unknown, articleId: String) {
        // The HTTP status code is passed only when the throwable is a retrofit HttpException; for
        // any other throwable it is null.
        articleAnalyticsRepository.onPushError(
            articleId,
            error.throwable,
            (error.throwable as? HttpException)?.code(),
        )
        publish(ArticleEffect.ShowError(Outcome.Pending.Retrying))
    }

    /**
     * This path records no analytics: Idle maps to Resolved.Empty, and both InvalidUrl and Unknown
     * map to Resolved.Failed.
     */
    private fun handleDeepLinkFailure(publish: (ArticleEffect) -> Unit, error: ArticleWrapperError) {
        when (error) {
            is ArticleWrapperError.Idle -> publish(ArticleEffect.ShowError(Outcome.Resolved.Empty))
            is ArticleWrapperError.InvalidUrl,
            is ArticleWrapperError.Unknown -> publish(ArticleEffect.ShowError(Outcome.Resolved.Failed))
        }
    }
}

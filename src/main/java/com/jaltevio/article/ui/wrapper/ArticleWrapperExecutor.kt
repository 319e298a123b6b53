/*
 * Coordinates an article screen by turning startup actions and user intents into messages and
 * effects. It loads a topic's articles off the main dispatcher and may request a leaderboard ad
 * for non-subscribers. It also reacts to requests arriving on ArticleRequestBus. Most work is
 * handed to the ArticleWrapperView and ArticleEffectHandler delegates, which get
 * publishWrapperSideEffect and dispatchWrapperMessage as callbacks, so what they emit is converted
 * into this screen's contract types. isSelf is set before a deep link is opened from extras and
 * cleared once a Result or Event comes back on the bus.
 */
package com.jaltevio.article.ui.wrapper

import advertising.AdContent
import adverts.AdvertsRepository
import com.jaltevio.domain.model.Topic
import app.config2.FlavorConfig
import com.google.android.gms.ads.admanager.AdManagerAdView
import coroutine.launchOnMain
import deeplink.ArticleRequest
import deeplink.ArticleRequestBus
import errors.AppError
import j1.f_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config2.FeatureConfig as RemoteConfig
import data.repository.ArticleRepository
import data.repository.TopicRepository
import result.c_2
import subscription.SubscriptionRepository
import topic.TopicLocker

/**
 * Calls made without a receiver, such as showRemoteArticle, articleDeepLinkClicked or
 * onArticleLoadedFromRemote, and the isSelf flag are not declared in this class; they reach it
 * through the delegated interfaces or the base type.
 */
internal class ArticleWrapperExecutor(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    articleWrapperDelegate: ArticleWrapperView,
    articleWrapperDeepLinkDelegate: ArticleEffectHandler,
    val articleRepository: ArticleRepository,
    private val topicRepository: TopicRepository,
    private val topicLocker: TopicLocker,
    private val advertsRepository: AdvertsRepository,
    private val flavorConfig: FlavorConfig,
    private val remoteConfig: RemoteConfig,
    private val subscriptionRepository: SubscriptionRepository
) : f_2<ArticleWrapperContract.Intent, ArticleWrapperInit, ArticleWrapperContract.State, ArticleWrapperMessage, ArticleWrapperContract.Effect>(
    mainContext
),
    ArticleWrapperView by articleWrapperDelegate,
    ArticleEffectHandler by articleWrapperDeepLinkDelegate {

    init {
        // Runs once per instance, during construction, so bus collection starts before t or u can
        // be called.
        listenToArticleRequest()
    }

    /**
     * Only PagerInit and SingleInit do any work; every other ArticleWrapperInit falls into else
     * and is ignored.
     */
    override fun t(
        action: ArticleWrapperInit,
        getState: () -> ArticleWrapperContract.State
    ) {
        when (action) {
            is ArticleWrapperInit.PagerInit -> {
                // Passes a null article at startup; later ShowRemoteArticle intents pass the
                // article from the current state instead.
                showRemoteArticle(::publishWrapperSideEffect, null, v())
                showArticleError(::dispatchWrapperMessage, getState().topicKey)
                // loadArticles gets a snapshot of the state taken now, while the ad loader gets
                // the getState function and reads the state again inside its coroutine.
                loadArticles(getState())
                loadLeaderboardAdIfNeeded(getState)
            }

            is ArticleWrapperInit.SingleInit -> {
                showRemoteArticle(::publishWrapperSideEffect, null, v())
                getState().let { state ->
                    when {
                        // If the state already holds an article, nothing more happens, so the
                        // extras are not opened again.
                        state.article != null -> Unit
                        else -> {
                            val key = state.topicKey
                            showArticleError(::dispatchWrapperMessage, key)

                            // extras is used as the article id. A null value is only passed to
                            // mo.a_2.o with a message, and no deep link is attempted.
                            when (val url = state.extras) {
                                null -> mo.a_2.o("Received null extras!")
                                else -> launchOnMain(v(), mainContext, ioContext) {
                                    openDeepLinkFromExtras(url)
                                }
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Returns at once for subscribers. The remote value must be exactly "bottom" or "top"; any
     * other value means no request. For example, "top" starts a load, and on the c_2 branch the
     * effect carries position "top".
     */
    private fun loadLeaderboardAdIfNeeded(getState: () -> ArticleWrapperContract.State) {
        if (subscriptionRepository.isSubscribed()) return
        // The article is read before the launch, but the topic for the ad path is read inside the
        // coroutine, so the two may come from different states.
        val article = getState().article
        val ads = remoteConfig.getString("leaderboard_ads_position")

        if (ads == "bottom" || ads == "top") {
            v().launch {
                // The when handles the c_2 and s3.a_2 result types; a result of any other type
                // matches no branch and is dropped. A missing headline or section title is sent as
                // an empty string.
                when (
                    val result = advertsRepository.loadAd(
                        resolveAdUnitPath(getState().topic),
                        AdContent.Article(
                            headLine = article?.headline ?: "",
                            sectionId = article?.sectionTitle ?: ""
                        )
                    )
                ) {
                    is c_2<AdManagerAdView> -> {
                        w(
                            ArticleWrapperContract.Effect.ShowLeaderboardAd(
                                ad = result.b(),
                                position = ads
                            )
                        )
                    }

                    is s3.a_2<Throwable> -> {
                        mo.a_2.b(result.c())
                    }
                }
            }
        }
    }

    /**
     * The extras value goes in as articleId with an empty deepLinkUrl; a null extras becomes an
     * empty id. isSelf is set first, so it is already true when the delegate runs.
     */
    private fun openDeepLinkFromExtras(url: String?) {
        isSelf = true
        articleDeepLinkClicked(
            ::publishWrapperSideEffect,
            ::dispatchWrapperMessage,
            deepLinkUrl = "",
            articleId = url ?: "",
            scope = v()
        )
    }

    /**
     * Maps each user intent to delegate calls or to calls on s or w; intents not listed fall into
     * else and are ignored.
     */
    override fun u(
        intent: ArticleWrapperContract.Intent,
        getState: () -> ArticleWrapperContract.State
    ) {
        when (intent) {
            ArticleWrapperContract.Intent.ShowArticleList -> showArticleList(::publishWrapperSideEffect)
            ArticleWrapperContract.Intent.ClearTopicLock -> clearTopicLock()
            ArticleWrapperContract.Intent.ShowArticle -> showArticle(::publishWrapperSideEffect, getState().article, v())
            ArticleWrapperContract.Intent.ShowRemoteArticle -> showRemoteArticle(::publishWrapperSideEffect, getState().article, v())
            // Does nothing when the state holds no article.
            ArticleWrapperContract.Intent.ShowArticleDetails -> getState().article?.let {
                w(ArticleWrapperContract.Effect.ShowArticleDetails(it))
            }
            ArticleWrapperContract.Intent.ClearArticles -> clearArticles()
            // Follows the same path as SingleInit but without its null check or its
            // existing-article check, so a null extras goes through as an empty article id.
            ArticleWrapperContract.Intent.ReloadFromExtras -> openDeepLinkFromExtras(getState().extras)
            is ArticleWrapperContract.Intent.SelectArticle -> {
                // The selected article is passed to s as SetCurrentArticle before
                // showArticleWithFlags receives it together with its showAd and trackAd flags.
                s(ArticleWrapperMessage.SetCurrentArticle(intent.articleUi))
                showArticleWithFlags(
                    ::publishWrapperSideEffect,
                    intent.articleUi,
                    intent.showAd,
                    intent.trackAd,
                    v()
                )
            }
            is ArticleWrapperContract.Intent.OpenLink -> externalDeepLinkClicked(
                ::publishWrapperSideEffect,
                intent.deepLinkUrl,
                null,
                v()
            )
            is ArticleWrapperContract.Intent.SetAuthors -> setAuthors(intent.authors)
            is ArticleWrapperContract.Intent.ShareArticle -> showDeepLinkArticle(
                ::publishWrapperSideEffect,
                intent.shareArticleTitle,
                intent.shareIdType,
                getState().article
            )
            // ShowControls and HideControls are sent as the LoadingStarted and LoadingFinished
            // messages, not as messages of their own.
            ArticleWrapperContract.Intent.ShowControls -> s(ArticleWrapperMessage.LoadingStarted)
            ArticleWrapperContract.Intent.HideControls -> s(ArticleWrapperMessage.LoadingFinished)
            is ArticleWrapperContract.Intent.ChangePage -> s(ArticleWrapperMessage.SetCurrentPagerPosition(intent.position))
            else -> Unit
        }
    }

    private fun resolveAdUnitPath(currentTopic: Topic?): String {
        return currentTopic?.ads?.adId ?: buildAdPath()
    }

    // Fallback ad unit path built from the flavor's domain without the "www." prefix
    private fun buildAdPath(): String {
        return "/5293/{appDomain}/app".replace("{appDomain}", flavorConfig.domain.replace("www.", ""))
    }

    /**
     * Result and Event are passed to their delegate handlers and then reset isSelf. DeepLink and
     * Link are passed on but leave isSelf unchanged. Refresh sends an effect only when its flag is
     * true, and any other request type is ignored.
     */
    private fun listenToArticleRequest() {
        v().launch {
            ArticleRequestBus.requests().collect { deepLink ->
                when (deepLink) {
                    is ArticleRequest.Result -> {
                        onArticleLoadedFromRemote(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            deepLink.articleResult
                        )
                        isSelf = false
                    }

                    is ArticleRequest.Event -> {
                        onArticleRequestError(::publishWrapperSideEffect, deepLink.event, v())
                        isSelf = false
                    }

                    is ArticleRequest.DeepLink -> {
                        articleDeepLinkClicked(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            deepLinkUrl = deepLink.deepLinkUrl,
                            articleId = deepLink.articleId,
                            scope = v()
                        )
                    }

                    is ArticleRequest.Link -> {
                        externalDeepLinkClicked(
                            ::publishWrapperSideEffect,
                            deepLink.deepLinkUrl,
                            null,
                            v()
                        )
                    }

                    is ArticleRequest.Refresh -> {
                        if (deepLink.refresh) sendRefresh()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun loadArticles(state: ArticleWrapperContract.State) {
        // getTopicArticles runs on ioContext, and each outcome switches back to mainContext before
        // calling s or w, so both are always called on the main dispatcher.
        v().launch(ioContext) {
            try {
                val articles = articleRepository.getTopicArticles(state.topicKey)
                withContext(mainContext) { s(ArticleWrapperMessage.Articles(articles)) }
            } catch (e: Exception) {
                mo.a_2.d(e)
                withContext(mainContext) {
                    w(ArticleWrapperContract.Effect.ShowError(AppError.Content.LoadFailed))
                }
            }
        }
    }

    private fun sendRefresh() {
        w(ArticleWrapperContract.Effect.Refresh)
    }

    private fun clearTopicLock() {
        // Clears the lock by storing null as the locked topic.
        topicLocker.setLockedTopic(null)
    }

    /**
     * Passed to the delegates as a callback. It converts their two action types into messages for
     * s, and since the when has no else, a new ArticleWrapperAction subtype needs a branch here.
     */
    internal fun dispatchWrapperMessage(wrapper: ArticleWrapperAction) {
        s(
            when (wrapper) {
                is ArticleWrapperAction.ArticleLoaded -> ArticleWrapperMessage.SetCurrentArticle(wrapper.article)
                is ArticleWrapperAction.TopicSelected -> ArticleWrapperMessage.SetCurrentTopic(wrapper.topic)
            }
        )
    }

    /**
     * Passed to the delegates as a callback. Each object effect maps to the contract object with
     * the same name, and each data effect copies its single field into the matching contract
     * effect.
     */
    internal fun publishWrapperSideEffect(wrapper: ArticleEffect) {
        // Exhaustive over ArticleEffect with no else branch, so every new side effect must get
        // a matching label here.
        w(
            when (wrapper) {
                ArticleEffect.ClearCache -> ArticleWrapperContract.Effect.ClearCache

                ArticleEffect.DismissDialog -> ArticleWrapperContract.Effect.DismissDialog

                ArticleEffect.CloseScreen -> ArticleWrapperContract.Effect.CloseScreen

                ArticleEffect.HideLoading -> ArticleWrapperContract.Effect.HideLoading

                ArticleEffect.RefreshArticle -> ArticleWrapperContract.Effect.RefreshArticle

                ArticleEffect.ShowLoading -> ArticleWrapperContract.Effect.ShowLoading

                ArticleEffect.RequestFocus -> ArticleWrapperContract.Effect.RequestFocus

                is ArticleEffect.EnableBookmarks -> ArticleWrapperContract.Effect.EnableBookmarks(
                    enable = wrapper.enable
                )

                is ArticleEffect.EnableComments -> ArticleWrapperContract.Effect.EnableComments(
                    enable = wrapper.enable
                )

                is ArticleEffect.EnableScrim -> ArticleWrapperContract.Effect.EnableScrim(
                    enable = wrapper.enable
                )

                is ArticleEffect.OpenExternalLink -> ArticleWrapperContract.Effect.OpenExternalLink(
                    deepLinkUrl = wrapper.deepLinkUrl
                )

                is ArticleEffect.ShowError -> ArticleWrapperContract.Effect.ShowError(
                    error = wrapper.error
                )

                is ArticleEffect.OpenInternalLink -> ArticleWrapperContract.Effect.OpenInternalLink(
                    articleUi = wrapper.articleUi
                )

                is ArticleEffect.OpenLoginDialog -> ArticleWrapperContract.Effect.OpenLoginDialog(
                    origin = wrapper.origin
                )

                is ArticleEffect.ShareArticle -> ArticleWrapperContract.Effect.ShareArticle(
                    intent = wrapper.intent
                )
            }
        )
    }
}

package com.jaltevio.article.ui.wrapper

import advertising.AdContent
import adverts.AdvertsRepository
import com.jaltevio.domain.model.Topic
import app.config2.FlavorConfig
import coroutine.launchOnMain
import deeplink.ArticleRequest
import deeplink.ArticleRequestBus
import errors.AppError
import j1.f_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import remoteconfig.RemoteConfig
import data.repository.ArticleRepository
import data.repository.TopicRepository
import result.c_2
import subscription.SubscriptionRepository
import topic.TopicLocker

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
) : f_2<ArticleWrapperStore.Intent, ArticleWrapperAction, ArticleWrapperStore.State, ArticleWrapperMsg, ArticleWrapperStore.Label>(
    mainContext
),
    ArticleWrapperView by articleWrapperDelegate,
    ArticleEffectHandler by articleWrapperDeepLinkDelegate {

    init {
        // Collection starts at construction, so bus requests are handled without waiting for an
        // intent.
        listenToArticleRequest()
    }

    override fun t(
        action: ArticleWrapperAction,
        getState: () -> ArticleWrapperStore.State
    ) {
        when (action) {
            is ArticleWrapperAction.LoadArticles -> {
                showLoading(::publishWrapperSideEffect, null, v())
                showArticleError(::dispatchWrapperMessage, getState().topicKey)
                // Gets a state snapshot taken now, while the ad loader gets the getter and reads
                // state later.
                loadArticles(getState())
                loadLeaderboardAdIfNeeded(getState)
            }

            is ArticleWrapperAction.OpenFromExtras -> {
                showLoading(::publishWrapperSideEffect, null, v())
                getState().let { state ->
                    when {
                        // An article already in state means the extras are not opened again,
                        // though loading was still shown above.
                        state.article != null -> Unit
                        else -> {
                            val key = getState().article?.topicKey.orEmpty()
                            showArticleError(::dispatchWrapperMessage, key)

                            when (val url = state.extras) {
                                // Null extras are only logged, and no deep link is opened.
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

    private fun loadLeaderboardAdIfNeeded(getState: () -> ArticleWrapperStore.State) {
        // Subscribers never trigger an ad request.
        if (subscriptionRepository.isSubscribed()) return
        // The article is read once, before the coroutine starts. The topic is read again inside
        // it, when the ad unit path is resolved, so it can be newer than the article.
        val article = getState().article
        val ads = remoteConfig.getString("leaderboard_ads_position")

        // Only "top" and "bottom" request an ad, and that value is passed on unchanged as the ad
        // position. Any other config value skips the request.
        if (ads == "bottom" || ads == "top") {
            v().launch {
                when (
                    val result = advertsRepository.loadAd(
                        resolveAdUnitPath(getState().topic),
                        AdContent.Article(
                            headLine = article?.headline ?: "",
                            sectionId = article?.sectionId ?: ""
                        )
                    )
                ) {
                    is c_2 -> {
                        w(
                            ArticleWrapperStore.Label.ShowLeaderboardAd(
                                ad = result.b(),
                                position = ads
                            )
                        )
                    }

                    is s3.a_2 -> {
                        mo.a_2.b(result.c())
                    }
                }
            }
        }
    }

    private fun openDeepLinkFromExtras(url: String?) {
        // Opening from extras turns dark mode on. Requests from the bus turn it off after they are
        // handled.
        setDarkMode(true)
        // The extras value is treated as an article id, with no deep link URL.
        openDeepLink(
            ::publishWrapperSideEffect,
            ::dispatchWrapperMessage,
            deepLinkUrl = "",
            articleId = url ?: "",
            scope = v()
        )
    }

    override fun u(
        intent: ArticleWrapperStore.Intent,
        getState: () -> ArticleWrapperStore.State
    ) {
        when (intent) {
            ArticleWrapperStore.Intent.ShowArticleList -> showArticleList(::publishWrapperSideEffect)
            ArticleWrapperStore.Intent.ClearTopicLock -> clearTopicLock()
            ArticleWrapperStore.Intent.ShowArticle -> showArticle(::publishWrapperSideEffect, getState().article, v())
            ArticleWrapperStore.Intent.ShowRemoteArticle -> showRemoteArticle(::publishWrapperSideEffect, v())
            // Does nothing when no article is in state.
            ArticleWrapperStore.Intent.ShowArticleDetails -> getState().article?.let {
                w(ArticleWrapperStore.Label.ShowArticleDetails(it))
            }
            ArticleWrapperStore.Intent.ClearArticles -> clearArticles()
            // Unlike OpenFromExtras, this skips the existing-article and null checks, so null
            // extras become an empty article id.
            ArticleWrapperStore.Intent.ReloadFromExtras -> openDeepLinkFromExtras(getState().extras)
            is ArticleWrapperStore.Intent.SelectArticle -> {
                // The selection is stored before the article is shown, so anything reading state
                // during the show sees the new article.
                s(ArticleWrapperMsg.ArticleSelected(intent.articleUi))
                showArticleWithFlags(
                    ::publishWrapperSideEffect,
                    intent.articleUi,
                    intent.showAd,
                    intent.trackAd,
                    v()
                )
            }
            is ArticleWrapperStore.Intent.OpenLink -> openLink(
                ::publishWrapperSideEffect,
                intent.deepLinkUrl,
                null,
                v()
            )
            is ArticleWrapperStore.Intent.SetAuthors -> setAuthors(intent.authors)
            is ArticleWrapperStore.Intent.ShareArticle -> showDeepLinkArticle(
                ::publishWrapperSideEffect,
                intent.shareArticleTitle,
                intent.shareIdType,
                getState().article
            )
            ArticleWrapperStore.Intent.ShowControls -> s(ArticleWrapperMsg.ControlsShown)
            ArticleWrapperStore.Intent.HideControls -> s(ArticleWrapperMsg.ControlsHidden)
            is ArticleWrapperStore.Intent.ChangePage -> s(ArticleWrapperMsg.PageChanged(intent.position))
            else -> Unit
        }
    }

    private fun resolveAdUnitPath(currentTopic: Topic?): String {
        // The topic's own ad unit path wins. The built path is used when the topic, its ads or its
        // path is null.
        return currentTopic?.ads?.adUnitPath ?: buildAdPath()
    }

    // Fallback ad unit path built from the flavor's domain without the "www." prefix
    private fun buildAdPath(): String {
        return "/5293/{appDomain}/app".replace("{appDomain}", flavorConfig.domain.replace("www.", ""))
    }

    private fun listenToArticleRequest() {
        v().launch {
            ArticleRequestBus.requests().collect { deepLink ->
                when (deepLink) {
                    is ArticleRequest.Result -> {
                        openArticle(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            deepLink.articleResult
                        )
                        setDarkMode(false)
                    }

                    is ArticleRequest.Event -> {
                        observeSettings(::publishWrapperSideEffect, deepLink, v())
                        setDarkMode(false)
                    }

                    is ArticleRequest.DeepLink -> {
                        openDeepLink(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            deepLinkUrl = deepLink.deepLinkUrl,
                            articleId = deepLink.articleId,
                            scope = v()
                        )
                    }

                    is ArticleRequest.Link -> {
                        openLink(
                            ::publishWrapperSideEffect,
                            deepLink.deepLinkUrl,
                            null,
                            v()
                        )
                    }

                    is ArticleRequest.Refresh -> {
                        // A Refresh request with refresh set to false is ignored.
                        if (deepLink.refresh) sendRefresh()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun loadArticles(state: ArticleWrapperStore.State) {
        // The repository call runs on ioContext. Both the result and the error are switched back
        // to mainContext before being dispatched.
        v().launch(ioContext) {
            try {
                val articles = articleRepository.getArticles(state.topicKey)
                withContext(mainContext) { s(ArticleWrapperMsg.ArticlesLoaded(articles)) }
            } catch (e: Exception) {
                mo.a_2.d(e)
                withContext(mainContext) {
                    w(ArticleWrapperStore.Label.ShowError(AppError.Content.LoadFailed))
                }
            }
        }
    }

    private fun sendRefresh() {
        w(ArticleWrapperStore.Label.Refresh)
    }

    private fun clearTopicLock() {
        // Null clears the lock.
        topicLocker.setLockedTopic(null)
    }

    internal fun dispatchWrapperMessage(wrapper: WrapperMessage) {
        // This when has no else branch, so adding a WrapperMessage subtype fails to compile until
        // it is mapped here.
        s(
            when (wrapper) {
                is WrapperMessage.ArticleLoaded -> ArticleWrapperMsg.ArticleSelected(wrapper.article)
                is WrapperMessage.TopicLoaded -> ArticleWrapperMsg.TopicLoaded(wrapper.topic)
            }
        )
    }

    internal fun publishWrapperSideEffect(wrapper: WrapperSideEffect) {
        // Exhaustive over WrapperSideEffect with no else branch, so every new side effect must get
        // a matching label here.
        w(
            when (wrapper) {
                WrapperSideEffect.ShowSettings -> ArticleWrapperStore.Label.ShowSettings

                WrapperSideEffect.ShowComments -> ArticleWrapperStore.Label.ShowComments

                WrapperSideEffect.ShowSubscriptions -> ArticleWrapperStore.Label.ShowSubscriptions

                WrapperSideEffect.ShowPaywall -> ArticleWrapperStore.Label.ShowPaywall

                WrapperSideEffect.NavigateBack -> ArticleWrapperStore.Label.NavigateBack

                WrapperSideEffect.ShowMenu -> ArticleWrapperStore.Label.ShowMenu

                WrapperSideEffect.ShowSignIn -> ArticleWrapperStore.Label.ShowSignIn

                is WrapperSideEffect.OpenTopic -> ArticleWrapperStore.Label.OpenTopic(
                    topicId = wrapper.topicId
                )

                is WrapperSideEffect.OpenProduct -> ArticleWrapperStore.Label.OpenProduct(
                    productId = wrapper.productId
                )

                is WrapperSideEffect.OpenDeepLink -> ArticleWrapperStore.Label.OpenDeepLink(
                    deepLinkUrl = wrapper.deepLinkUrl
                )

                is WrapperSideEffect.ShowError -> ArticleWrapperStore.Label.ShowError(
                    error = wrapper.error
                )

                is WrapperSideEffect.OpenScreen -> ArticleWrapperStore.Label.OpenScreen(
                    screenId = wrapper.screenId
                )

                is WrapperSideEffect.OpenArticle -> ArticleWrapperStore.Label.OpenArticle(
                    articleId = wrapper.articleId
                )

                is WrapperSideEffect.HandleDeepLink -> ArticleWrapperStore.Label.HandleDeepLink(
                    deepLink = wrapper.deepLink
                )

                is WrapperSideEffect.OpenNewsletter -> ArticleWrapperStore.Label.OpenNewsletter(
                    newsletterId = wrapper.newsletterId
                )
            }
        )
    }
}

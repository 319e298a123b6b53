/*
 * Turns store intents and refresh actions into side effects for a topic page of teasers. A refresh
 * loads the topic and its articles on the IO dispatcher, lays them out as teaser items, fills
 * advert placeholders and dispatches the result on the main dispatcher, then sends one comment
 * count per article teaser. Taps and clicks become labels for navigation, analytics calls,
 * bookmark changes or tag selection. Actions that need a logged-in user emit LoginRequired and
 * wait in currentJob for a matching login event, so only the newest waiting action can run.
 * layoutIndex is shared by all fallback adverts so that their house ad layouts rotate.
 */
package app.topic.page

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adverts.AdvertsRepository
import app.ads.fallback.AdLoadException
import app.ads.fallback.FallbackAd
import app.ads.model.AdItem as AdFormat
import analytics.BookmarksAnalyticsRepository
import analytics.ScrollDepth
import analytics.TopicAnalyticsRepository
import app.auth4.AuthService
import bookmarks.BookmarksRepository
import app.comments.CommentsAccessor
import app.config2.FlavorConfig
import app.events.ArticleRequest
import app.events.SubscriptionEvents
import app.info.ScreenLayout
import logging.Logger
import app.navigation.Destination
import app.network.NetworkChecker
import config2.FeatureConfig
import app.result.Outcome
import app.sites.BulkCommentCountResponseItem
import app.sites.ViaFouraSiteInfo
import app.store.AccountCreatedContract
import app.teaser.ArticleClick
import app.teaser.TeaserItem
import app.teaser.TeaserItem.AdvertPlaceholder
import app.teaser.TeaserItem.AdvertTeaser
import app.teaser.TeaserItem.ArticleFeed
import app.teaser.TeaserItem.ArticleTeaser
import app.teaser.getPopularTag
import app.teaser.layoutForFlavor
import app.teaser.updateArticlesTag
import app.teaser.takeUndisplayedArticles
import app.topic.page.TopicStore.Intent.AdFree
import app.topic.page.TopicStore.Intent.ArticleInfo
import app.topic.page.TopicStore.Intent.ArticleTapped
import app.topic.page.TopicStore.Intent.BookmarkClicked
import app.topic.page.TopicStore.Intent.WelveRix
import app.topic.page.TopicStore.Intent.Welverix
import app.topic.page.TopicStore.Intent.OnArticleOpened
import app.topic.page.TopicStore.Intent.OnArticleSelected
import app.topic.page.TopicStore.Intent.OnBookmarkLongClicked
import app.topic.page.TopicStore.Intent.OnDestroy
import app.topic.page.TopicStore.Intent.OnLoginResult
import app.topic.page.TopicStore.Intent.OnPause
import app.topic.page.TopicStore.Intent.OnResume
import app.topic.page.TopicStore.Intent.OnTagClicked
import app.topic.page.TopicStore.Intent.OnTagOpened
import app.topic.page.TopicStore.Intent.OnViewed
import app.topic.page.TopicStore.Intent.TopicRefresh
import app.ui.util.getHouseadIds
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import data.repository.ArticleRepository
import data.repository.TopicRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import java.util.LinkedList

class TopicExecutor(
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val commentRepository: CommentsAccessor,
    private val ssoRepository: AuthService,
    private val bookmarksRepository: BookmarksRepository,
    private val bookmarksAnalyticsRepository: BookmarksAnalyticsRepository,
    private val advertsRepository: AdvertsRepository,
    private val networkChecker: NetworkChecker,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: ScreenLayout,
    private val remoteConfig: FeatureConfig,
    private val topicAnalyticsRepository: TopicAnalyticsRepository,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : AccountCreatedContract<RefreshEvent, TopicStore.Intent, TopicStore.State, TeaserResult, TopicStore.Label>(mainContext) {

    /**
     * The login observer started by requireLogin. Each new requireLogin call cancels it and
     * replaces it.
     */
    private var currentJob: Job? = null
    /**
     * Index into layoutIds for the next fallback advert layout. It wraps back to 0 at
     * layoutIds.size, so with three layouts the fallback adverts use 0, 1, 2, 0 and so on.
     */
    private var layoutIndex = 0

    /**
     * Initialisers run in declaration order, so this runs before layoutIds is assigned.
     * listenToArticleRequest only launches a collector and never reads layoutIds.
     */
    init {
        listenToArticleRequest()
    }

    private val layoutIds = getHouseadIds()

    /**
     * Only RefreshEvent.TopicRefresh is handled, and any other action is ignored. The cached
     * teasers, adverts and popular tag feed come from the state read at the time of the call.
     */
    override fun handleAction(action: RefreshEvent, getState: () -> TopicStore.State) {
        if (action is RefreshEvent.TopicRefresh) {
            refresh(
                action.topicKey,
                action.isFirstTopic,
                action.isSubscriptionActive,
                getState().teaserItems,
                getState().adTeaserItems,
                getState().popularTagTeaser
            )
        }
    }

    override fun handleIntent(intent: TopicStore.Intent, getState: () -> TopicStore.State) {
        when (intent) {
            is OnArticleOpened -> {
                openArticleOrPuzzle(getState().currentTopic, getState().topicKey, intent.click)
            }
            is BookmarkClicked -> {
                // The lambda runs only when the user is logged out. It then emits
                // BookmarkRequested for the click position ahead of the LoginRequired label.
                handleBookmarkClick(intent.click, getState().topicKey, false) {
                    emit(TopicStore.Label.BookmarkRequested(intent.click.position))
                }
            }
            is ArticleTapped -> {
                handleArticleTap(getState().currentTopic, getState().topicKey, intent.click)
            }
            is ArticleInfo -> {
                emit(TopicStore.Label.ArticleInfo(intent.click))
            }
            is OnTagOpened -> {
                openTag(intent.tag, intent.tagKey)
            }
            is OnArticleSelected -> {
                openArticle(getState().topicKey, intent.click)
            }
            is OnTagClicked -> {
                handleTagClick(getState().topicKey, intent.tagKey, intent.click)
            }
            is OnViewed -> {
                trackScrollDepth(getState().topicKey, intent.percentageViewed)
            }
            is OnBookmarkLongClicked -> {
                handleBookmarkClick(intent.click, getState().topicKey, true) {
                    emit(TopicStore.Label.BookmarkMenuRequested(intent.click.position, intent.anchor))
                }
            }
            is Welverix -> onWelveRixClicked(intent.enabled)
            is AdFree -> emit(TopicStore.Label.Navigate(Destination.AD_FREE))
            is WelveRix -> emit(TopicStore.Label.Navigate(Destination.NEWS_DIGEST))
            // Reuses the topic key and flags already held in the state, as OnLoginResult does
            // below.
            TopicRefresh -> refreshFromState(getState())
            // Only AdvertTeaser entries hold a live ad. Placeholders are skipped, and a null
            // adTeaserItems does nothing.
            OnResume -> getState().adTeaserItems?.forEach { teaser ->
                if (teaser is AdvertTeaser) teaser.ad.resume()
            }
            OnDestroy -> getState().adTeaserItems?.forEach { teaser ->
                if (teaser is AdvertTeaser) teaser.ad.destroy()
            }
            // Ads are paused before the selection check, so they pause whether or not ShowLogin is
            // emitted.
            OnPause -> {
                getState().adTeaserItems?.forEach { teaser ->
                    if (teaser is AdvertTeaser) teaser.ad.pause()
                }

                // ShowLogin is emitted on pause only while topicRepository reports the state's
                // topic key as selected.
                if (topicRepository.isTopicSelected(getState().topicKey)) {
                    emit(TopicStore.Label.ShowLogin)
                }
            }
            is OnLoginResult -> {
                // The subscription result is dispatched before the refresh starts.
                // refreshFromState then reads getState() after that dispatch.
                dispatch(
                    TeaserResult.RefreshAfterSubscription(
                        intent.isSubscriptionActive
                    )
                )
                refreshFromState(getState())
            }
        }
    }

    private fun refreshFromState(state: TopicStore.State) = state.run {
        refresh(topicKey, isFirstTopic, isSubscriptionActive, teaserItems, adTeaserItems, popularTagTeaser)
    }

    /**
     * When the remote flag is on, the tap opens the article's first tag using the topic key, so
     * the article needs at least one tag. Otherwise the article or puzzle opens and its section
     * title is tracked.
     */
    private fun handleArticleTap(topic: Topic?, topicKey: String, click: ArticleClick) {
        if (isTapTagTeasersEnabled()) {
            openTag(click.article.tags[0], topicKey)
        } else {
            openArticleOrPuzzle(topic, topicKey, click)
            trackTagSection(topicKey, click.article.sectionTitle)
        }
    }

    /**
     * Locked articles skip the teaser click tracking and go through the login or puzzle path. For
     * unlocked articles the click is tracked even when topic is null and no ShowTopic label is
     * emitted.
     */
    private fun openArticleOrPuzzle(topic: Topic?, topicKey: String, click: ArticleClick) {
        if (click.article.isLocked) {
            handleLockedArticle(click)
        } else {
            topic?.let { emit(TopicStore.Label.ShowTopic(click, topic)) }

            topicAnalyticsRepository.trackTeaserClick(
                topicKey,
                click.article.id,
                click.position
            )
        }
    }

    /**
     * The flag is read from remote config on every call, so a changed value takes effect on the
     * next tap.
     */
    private fun isTapTagTeasersEnabled(): Boolean {
        return remoteConfig.getBoolean("enable_tap_tag_teasers")
    }

    private fun trackScrollDepth(topicKey: String, percentageViewed: Int) {
        topicAnalyticsRepository.trackScrollProgress(topicKey, percentageViewed.toScrollDepth())
    }

    /**
     * Each percentage falls into the highest bucket it reaches. For example, 80 maps to
     * SCROLL_75_PERCENT, 50 maps to SCROLL_25_PERCENT, and 5 or any negative value maps to
     * SCROLL_NONE.
     */
    private fun Int.toScrollDepth(): ScrollDepth = when {
        this >= 100 -> ScrollDepth.SCROLL_100_PERCENT
        this >= 90 -> ScrollDepth.SCROLL_90_PERCENT
        this >= 75 -> ScrollDepth.SCROLL_75_PERCENT
        this >= 25 -> ScrollDepth.SCROLL_25_PERCENT
        this >= 10 -> ScrollDepth.SCROLL_10_PERCENT
        else -> ScrollDepth.SCROLL_NONE
    }

    private fun trackTagOpen(topicKey: String, tag: Tag) {
        topicAnalyticsRepository.trackTagClicked(topicKey, tag.name)
    }

    private fun trackTagSection(topicKey: String, sectionName: String) {
        topicAnalyticsRepository.trackTagMistake(topicKey, sectionName)
    }

    /**
     * An empty teaser list returns at once and dispatches no counts.
     */
    private suspend fun loadComments(teaserList: List<TeaserItem>) {
        if (teaserList.isEmpty()) return

        val adEligibleArticles = filterAdEligibleArticles(teaserList)
        val result = attachCommentCounts(adEligibleArticles)

        processBulkCommentCountResponse(teaserList, result)
    }

    /**
     * The flavor check does not depend on the article, so a flavor with comments disabled yields
     * an empty list. Every article teaser then still receives a count of 0 in
     * processBulkCommentCountResponse.
     */
    private fun filterAdEligibleArticles(teaserList: List<TeaserItem>): List<ArticleUi> =
        teaserList.filterIsInstance<ArticleTeaser>()
            .map { it.article }
            .filter { flavorConfig.isCommentsEnabled && it.commentsEnabled }

    private suspend fun processBulkCommentCountResponse(
        teaserList: List<TeaserItem>,
        result: List<ArticleUi>
    ) {
        // Articles missing from the result, such as those filtered out above, fall back to a count
        // of 0.
        val articleMap = result.associateBy { it.id }

        // The position counts ArticleTeaser items only, not the whole list. In [AdvertPlaceholder,
        // ArticleTeaser A, ArticleTeaser B], A gets position 0 and B gets position 1. Each
        // dispatch switches to the main dispatcher.
        teaserList.asSequence()
            .filterIsInstance<ArticleTeaser>()
            .forEachIndexed { position, teaser ->
                val commentCount = articleMap[teaser.article.id]?.commentCount ?: 0
                withContext(mainContext) {
                    dispatch(TeaserResult.CommentCountLoaded(position, commentCount))
                }
            }
    }

    /**
     * The host is taken from the first article's url only, so the whole batch is looked up under a
     * single site.
     */
    private suspend fun attachCommentCounts(result: List<ArticleUi>): List<ArticleUi> {
        val url = if (result.isNotEmpty()) result[0].url else ""
        var host: String? = ""
        try {
            host = Uri.parse(url).host
        } catch (e: NullPointerException) {
            // a missing url keeps the empty host
        }
        return getBulkCommentsCountObservable(result, host)
    }

    /**
     * Returns the articles unchanged when no site info exists for the host. Otherwise it builds
     * one key per article from the site id and article id and asks for all counts in one request.
     * A failed request is logged and treated as an empty response, so every article then gets a
     * count of 0.
     */
    internal suspend fun getBulkCommentsCountObservable(
        articleUis: List<ArticleUi>,
        host: String?
    ): List<ArticleUi> {
        val url = articleUis.getOrNull(0)?.url ?: ""
        val siteInfo = commentRepository.getSiteInfo(host.orEmpty()) ?: return articleUis

        // comment counts are keyed by the site id and the article id
        val articlesByKey = articleUis.associateBy { "${siteInfo.siteId}-prod-${it.articleId}" }

        val responseItems = try {
            commentRepository.getBulkCount(siteInfo, articlesByKey, url)
        } catch (t: Throwable) {
            Logger.error(t)
            emptyList()
        }
        return mergeCommentCounts(articleUis, responseItems, siteInfo)
    }

    /**
     * Assigns commentCount on the given ArticleUi objects themselves and returns them. Articles
     * that share an id collapse to a single entry, so the returned list can be shorter than the
     * input. Any article whose key has no response item gets 0.
     */
    private fun mergeCommentCounts(
        articleUis: List<ArticleUi>,
        responseItems: List<BulkCommentCountResponseItem>,
        siteInfo: ViaFouraSiteInfo
    ): List<ArticleUi> {
        val articlesById = articleUis.associateBy { it.id }
        val countsByKey = responseItems.associateBy { it.containerId }

        return articlesById.mapValues { (_, article) ->
            article.commentCount = countsByKey["${siteInfo.siteId}-prod-${article.articleId}"]?.commentCount ?: 0
            article
        }.values.toList()
    }

    /**
     * A logged-out user opening a puzzle must log in first. After the login the Refresh label is
     * emitted and this method runs again, now taking the logged-in path. Every other locked
     * article opens directly through OpenPuzzle, titled with the puzzle title when it is non-empty
     * and with the article title otherwise.
     */
    private fun handleLockedArticle(click: ArticleClick) {
        if (!ssoRepository.isLoggedIn() && click.article.isPuzzle) {
            requireLogin(SsoEvent.SsoEventOrigin.Puzzle) {
                emit(TopicStore.Label.Refresh)
                handleLockedArticle(click)
            }
            return
        }

        val title = if (!click.article.puzzleTitle.isNullOrEmpty()) {
            click.article.puzzleTitle
        } else {
            click.article.title
        }
        emit(TopicStore.Label.OpenPuzzle(click.article.url, title))
    }

    /**
     * Same branching as handleArticleTap, but the tag opens under tagKey and the article opens
     * through openArticle instead of openArticleOrPuzzle.
     */
    private fun handleTagClick(topicKey: String, tagKey: String, click: ArticleClick) {
        if (isTapTagTeasersEnabled()) {
            openTag(click.article.tags[0], tagKey)
        } else {
            openArticle(topicKey, click)
            trackTagSection(topicKey, click.article.sectionTitle)
        }
    }

    /**
     * Whether to add or remove depends on the isBookmarked value carried by the click. After a
     * login the method runs again with the same click and lambda. If the user is still logged out
     * then, the lambda runs again and a new login wait replaces the old one.
     */
    private fun handleBookmarkClick(
        click: ArticleClick,
        topicKey: String,
        notify: Boolean,
        onLogin: () -> Unit,
    ) {
        if (ssoRepository.isLoggedIn()) {
            with(click) {
                if (article.isBookmarked) {
                    removeBookmark(
                        article.articleId,
                        topicKey,
                        notify
                    )
                } else {
                    addBookmark(
                        article.articleId,
                        topicKey,
                        notify
                    )
                }
            }
        } else {
            onLogin()
            requireLogin(
                origin = SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Teaser)
            ) {
                emit(TopicStore.Label.Refresh)
                handleBookmarkClick(click, topicKey, notify, onLogin)
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The analytics call runs only after the repository call returns.
     */
    private fun removeBookmark(articleId: String, topicKey: String, notify: Boolean) {
        scope.launch(ioContext) {
            bookmarksRepository.removeBookmark(articleId, notify)
            bookmarksAnalyticsRepository.onBookmarkRemovedFromTopic(articleId, topicKey)
        }
    }

    private fun addBookmark(articleId: String, topicKey: String, notify: Boolean) {
        scope.launch(ioContext) {
            bookmarksRepository.addBookmark(articleId, notify)
            bookmarksAnalyticsRepository.onBookmarkAddedToTopic(articleId, topicKey)
            // The topic key serves as the prefetch list id. An empty key falls back to prefetching
            // the single article without a list.
            prefetchBookmark(articleId, topicKey, topicKey.isNotEmpty())
        }
    }

    private suspend fun prefetchBookmark(articleId: String, listId: String, hasList: Boolean) {
        // A failed prefetch is only logged.
        if (hasList) {
            runCatching { bookmarksRepository.prefetchArticle(listId, articleId) }
                .onFailure { Logger.e(it) }
        } else {
            runCatching { bookmarksRepository.prefetchArticles(listOf(articleId)) }
                .onFailure { Logger.e(it) }
        }
    }

    /**
     * enabled emits WelveRixOff, while a false value navigates to the news digest, the same
     * destination as the WelveRix intent.
     */
    private fun onWelveRixClicked(enabled: Boolean) {
        Logger.info("onWelveRixClicked: $enabled")

        if (enabled) {
            emit(TopicStore.Label.WelveRixOff)
        } else {
            emit(TopicStore.Label.Navigate(Destination.NEWS_DIGEST))
        }
    }

    private fun openArticle(topicKey: String, click: ArticleClick) {
        emit(TopicStore.Label.OpenArticle(click.position, click.article))

        topicAnalyticsRepository.trackTeaserClick(
            topicKey,
            click.article.id,
            click.position
        )
    }

    /**
     * Collects for the whole life of the scope and re-emits each ArticleRequest.Open event as
     * OpenRequestedArticle. Other event types are dropped.
     */
    private fun listenToArticleRequest() {
        scope.launch {
            SubscriptionEvents.events()
                .filterIsInstance<ArticleRequest.Open>()
                .collect { emit(TopicStore.Label.OpenRequestedArticle(it)) }
        }
    }

    /**
     * A null or empty old list, as on the first load, never emits ItemsChanged. Only article
     * teasers are compared, so changes to adverts alone emit nothing.
     */
    private fun calculateDiff(oldItems: List<TeaserItem>?, newItems: List<TeaserItem>) {
        if (oldItems.isNullOrEmpty()) return

        if (hasItemsChanged(oldItems, newItems)) {
            scope.launch {
                withContext(mainContext) {
                    emit(TopicStore.Label.ItemsChanged)
                }
            }
        }
    }

    private fun hasItemsChanged(
        oldItems: List<TeaserItem>,
        newItems: List<TeaserItem>
    ): Boolean = oldItems.articleHashCodes() != newItems.articleHashCodes()

    /**
     * Compares id hash codes in order. The same ids in a new order count as a change, and two
     * different ids with equal hashes count as no change.
     */
    private fun List<TeaserItem>.articleHashCodes() = filterIsInstance<ArticleTeaser>()
        .map { it.article.id.hashCode() }

    /**
     * With the remote flag off the result is an empty feed. A non-empty existing feed has its
     * articles refreshed through updateArticlesTag instead of being fetched again.
     */
    private suspend fun loadPopularTagsTeaser(articles: List<ArticleUi>, feed: ArticleFeed?): ArticleFeed {
        if (remoteConfig.getBoolean("enable_popular_tags")) {
            if (feed != null && !feed.isEmpty()) {
                return feed.updateArticlesTag(articleRepository)
            } else {
                return fetchPopularTagsTeaser(articles)
            }
        } else {
            return ArticleFeed()
        }
    }

    /**
     * A tag counts only when its name is non-empty and its id is non-zero. The tag and its topic
     * are marked selected before the articles load. A failed load still returns the tag and topic
     * key, with an empty article list.
     */
    private suspend fun fetchPopularTagsTeaser(articles: List<ArticleUi>): ArticleFeed {
        val tag = articles.getPopularTag()
        if (tag != null && tag.name.isNotEmpty() && tag.id != 0) {
            val topicId = topicRepository.getTagTopicKey(tag)
            topicRepository.setTagSelected(tag).await()
            topicRepository.setTopicSelectedAndNotify(topicId, false)

            return try {
                // The tag topic's articles are filtered against the already loaded topic articles,
                // and comment counts are attached before the feed is built.
                with(articleRepository.getTopicArticles(topicId).takeUndisplayedArticles(articles)) {
                    ArticleFeed(tag, topicId, attachCommentCounts(this))
                }
            } catch (t: Throwable) {
                ArticleFeed(tag, topicId, emptyList())
            }
        } else {
            return ArticleFeed()
        }
    }

    /**
     * A non-empty cache is returned as is, and being offline yields no adverts. Otherwise one
     * fetch runs per AdvertPlaceholder, one after another. Only an AdLoadException failure becomes
     * a fallback house advert; any other failure adds nothing. For example, three placeholders
     * with one such failure yield two adverts.
     */
    private suspend fun loadAdverts(
        currentTopic: Topic?,
        teaserItems: List<TeaserItem>,
        cachedAdverts: List<TeaserItem>?
    ): List<TeaserItem> {
        return if (cachedAdverts.isNullOrEmpty()) {
            if (networkChecker.isOnline()) {
                val adverts = mutableListOf<TeaserItem>()

                repeat(teaserItems.count { it is AdvertPlaceholder }) {
                    val adUnitId = getAdUnitId(currentTopic)

                    when (val result = advertsRepository.fetchAdvert(adUnitId, AdFormat.EmptyAd)) {
                        is Outcome.Success -> adverts.add(AdvertTeaser(result.value))
                        is Outcome.Failure -> {
                            val error = result.error
                            if (error is AdLoadException) {
                                adverts.add(
                                    AdvertTeaser(FallbackAd(prepareAdView(error.adView)))
                                )
                            }
                        }
                    }
                }

                adverts
            } else {
                emptyList()
            }
        } else {
            cachedAdverts
        }
    }

    /**
     * A missing topic or ads entry gives an empty ad unit id.
     */
    private fun getAdUnitId(topic: Topic?): String = topic?.ads?.adId ?: ""

    /**
     * The tag is selected and tracked on the IO dispatcher. The tag's topic key is then resolved,
     * the topic is selected and navigation is emitted on the main dispatcher, after the selection
     * has completed.
     */
    private fun openTag(tag: Tag, tagKey: String) {
        scope.launch(ioContext) {
            topicRepository.setTagSelected(tag).await()

            trackTagOpen(tagKey, tag)

            withContext(mainContext) {
                val tagTopicKey = topicRepository.getTagTopicKey(tag)
                topicRepository.setTopicSelectedAndNotify(tagTopicKey, false)
                emit(TopicStore.Label.NavigateToTopic(tagTopicKey, tag.name))
            }
        }
    }

    /**
     * Keys containing "sections" are not marked as the selected topic.
     */
    private fun updateTopicSection(topicKey: String) {
        if (!topicKey.contains("sections")) {
            topicRepository.setTopicSelectedAndNotify(topicKey, false)
        }
    }

    /**
     * Replaces the ad view's children with the next house ad layout and sizes the view to wrap its
     * content.
     */
    private fun prepareAdView(adView: AdManagerAdView): AdManagerAdView {
        return adView.apply {
            removeAllViews()
            addView(nextTeaserLayout(adView))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * layoutIds must be non-empty, since index 0 is read before any wrap.
     */
    private fun nextTeaserLayout(parentView: ViewGroup): View {
        val view = LayoutInflater.from(parentView.context)
            .inflate(layoutIds[layoutIndex], parentView, false)
        // cycle through the house ad layouts
        if (++layoutIndex >= layoutIds.size) {
            layoutIndex = 0
        }
        return view
    }

    /**
     * Nothing is dispatched when the topic cannot be loaded after the retries. A failed article
     * load does not stop the refresh: it continues with an empty list, so the page still shows the
     * topic with its popular tag feed and adverts.
     */
    private fun refresh(
        topicKey: String,
        isAdFree: Boolean,
        isTapTags: Boolean,
        currentTeaserItems: List<TeaserItem>?,
        adverts: List<TeaserItem>?,
        feed: ArticleFeed?
    ) {

        scope.launch(ioContext) {
            val topic = try {
                // retry(3) resubscribes up to three times after an error before the failure
                // reaches the catch block.
                topicRepository.observeTopic(topicKey).retry(3).await()
            } catch (t: Throwable) {
                Logger.error(t)
                null
            }
            if (topic == null) return@launch

            updateTopicSection(topicKey)

            val articlesFlow = try {
                // The flow is cold, so the load runs only at first() below, with up to four
                // attempts in total. Any load error therefore surfaces there, not in this try
                // block.
                flow { emit(articleRepository.getTopicArticles(topicKey)) }.retry(3)
            } catch (t: Throwable) {
                null
            }
            // A missing flow or a failed load yields an empty article list.
            val articles = try {
                articlesFlow?.first()
            } catch (t: Throwable) {
                null
            } ?: emptyList()

            val popularTags = loadPopularTagsTeaser(articles, feed)
            val list = articles.layoutForFlavor(
                isAdFree,
                ssoRepository.isLoggedIn(),
                flavorConfig,
                deviceConfig,
                popularTags,
                isTapTags
            )

            // emitRefreshed dispatches results and emits labels, so it runs on the main
            // dispatcher.
            withContext(mainContext) {
                emitRefreshed(
                    topic,
                    list,
                    popularTags,
                    adverts,
                    currentTeaserItems
                )
            }
        }
    }

    /**
     * Adverts are fetched inside the main dispatcher context before anything is dispatched. The
     * diff is checked against the previous teasers before the new list replaces them.
     */
    private suspend fun emitRefreshed(
        topic: Topic,
        list: List<TeaserItem>,
        feed: ArticleFeed,
        cachedAdverts: List<TeaserItem>?,
        teaserItems: List<TeaserItem>?
    ) {
        val adverts = loadAdverts(topic, list, cachedAdverts)

        calculateDiff(
            teaserItems,
            list
        )

        dispatch(TeaserResult.TeaserItemsResult(topic, interleaveAdverts(list, adverts), adverts, feed))

        // Counts are loaded after TeaserItemsResult, so CommentCountLoaded positions refer to the list
        // just dispatched.
        loadComments(list)
    }

    /**
     * Placeholders are filled with adverts in queue order. Placeholders left over when adverts run
     * out stay in the list, and extra adverts are not placed. For example, placeholders P1 and P2
     * with adverts [A] give A and P2.
     */
    private fun interleaveAdverts(
        teaserItems: List<TeaserItem>,
        adverts: List<TeaserItem>
    ): List<TeaserItem> {
        val adsQueue = LinkedList(adverts)

        return teaserItems.map { item ->
            when (item) {
                is AdvertPlaceholder -> {
                    adsQueue.poll() ?: item
                }
                else -> item
            }
        }
    }

    /**
     * Cancelling the previous observer means only the latest pending action can run. The observer
     * stops after the first matching login, so the action runs at most once.
     */
    private fun requireLogin(origin: SsoEvent.SsoEventOrigin, action: () -> Unit) {
        // The previous wait is cancelled before the new label is emitted, so an older pending
        // action can no longer run after this login.
        currentJob?.cancel()
        emit(TopicStore.Label.LoginRequired(origin))
        currentJob = observeLogin(origin) { action() }
    }

    /**
     * The Rx event stream is wrapped as a flow. first() suspends until a LoggedIn event whose
     * origin equals the requested one arrives, and the action then runs on the scope's dispatcher.
     */
    private fun observeLogin(origin: SsoEvent.SsoEventOrigin, action: () -> Unit): Job = scope.launch {
        flow { emitAll(ssoRepository.observeSsoEvents().asFlow()) }
            .filterIsInstance<SsoEvent.LoggedIn>()
            .filter { it.origin == origin }
            .first()
        action()
    }
}

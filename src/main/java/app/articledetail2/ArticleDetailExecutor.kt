package app.articledetail2

import app.articledetail2.ArticleContract.Action
import app.articledetail2.ArticleContract.ArticleState
import app.articledetail2.ArticleContract.Effect
import app.article.cache.TopicStore
import analytics.ArticleAnalyticsRepository
import analytics.ScrollDepth
import app.adverts.AdvertsRepository
import app.ads.AdContentView
import app.ads.fallback.AdLoadException
import app.ads.model.AdItem
import app.article.content.ContentCache
import app.result.Outcome
import app.content.ContentType
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.taboola.android.tblnative.TBLRecommendationsResponse
import data.repository.ArticleRepository
import data.repository.TopicRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import model.ContentKey
import share.ShareIntentFactory
import urls.TopicUrls
import java.net.URL

/**
 * The article page's executor: loads the article's contents from the database (again when its
 * content job is done), the recommendations feed when the page is read to its end, turns the
 * page's clicks into effects, places the page's ad rows and tells the article tracker what the
 * page's events record.
 */
class ArticleDetailExecutor(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val articleRepository: ArticleRepository,
    private val topicRepository: TopicRepository,
    private val analytics: ArticleAnalyticsRepository,
    private val advertsRepository: AdvertsRepository,
) : CoroutineExecutor<Action, ArticleDetailIntent, ArticleState, ArticleDetailMessage, Effect>(mainContext) {

    private var authorHintAsked = false
    private var recommendationsAsked = false
    private var ads: Action.LoadAds? = null

    override fun executeAction(action: ArticleDetailIntent, getState: () -> ArticleState) {
        when (action) {
            is ArticleDetailIntent.LoadArticleContent -> {
                dispatch(ArticleDetailMessage.BootstrapMessage(action.articleUi, action.topicKey.orEmpty()))
                loadContents(action.articleUi, action.topicKey.orEmpty())
            }
        }
    }

    override fun executeIntent(intent: Action, getState: () -> ArticleState) {
        val state = getState()
        val article = state.articleUi
        track(intent, article, state.topicKey.ifEmpty { article.topicKey })
        when (intent) {
            is Action.Resume -> {
                publish(Effect.NotifyArticleSelected(article))
                val image = article.largeImageUrl
                if (intent.displayBlurredBackground && !image.isNullOrEmpty()) publish(Effect.DisplayBlurredBackground(image))
                if (!authorHintAsked && article.authors.isNotEmpty()) {
                    authorHintAsked = true
                    publish(Effect.ShowAuthorFeatureDiscovery(article))
                }
            }
            Action.Retry -> loadContents(article, state.topicKey)
            // Only a page still waiting for its body reloads: a reload replaces the list, feed included.
            is Action.ContentJobProcessDone -> if (intent.articleId == article.articleId && !intent.isParsingError &&
                state.contentList == null) loadContents(article, state.topicKey)
            is Action.LeadMediaTagClicked -> article.tags.firstOrNull()?.let(::openTag)
            is Action.MoreTagsClicked -> openTag(intent.tag)
            is Action.ShareContentClicked -> publish(
                Effect.ShareArticle(
                    ShareIntentFactory.createShareIntent(intent.shareArticleTitleString, intent.shareIdTypeString, article.shareId, article.url)
                )
            )
            is Action.GalleryClicked -> publish(Effect.OpenGallery(intent.articleLightContent))
            Action.CommentsClicked -> publish(Effect.OpenComments(article))
            Action.RemoveAdsClicked -> publish(Effect.Dismiss)
            is Action.LoadAds -> {
                ads = intent
                if (state.contentList != null) loadAds(intent, article)
            }
            is Action.JwVideoClicked -> intent.articleLightContent?.let { publish(Effect.OpenVideo(article, ContentType.JW_VIDEO, it)) }
            is Action.YouTubeClicked -> intent.articleLightContent?.let { publish(Effect.OpenVideo(article, ContentType.YOUTUBE_VIDEO, it)) }
            is Action.AuthorsBlockClicked -> publish(Effect.OpenAuthorProfile(intent.authors))
            Action.Start -> if (!recommendationsAsked) {
                recommendationsAsked = true
                loadRecommendations(article)
            }
            else -> Unit
        }
    }

    /**
     * What the page's events tell the article tracker: the view (Firebase, and Chartbeat with the
     * article's url, title, authors and topic) each time the page shows, the page left, a share, a
     * tag and a gallery opened.
     */
    private fun track(intent: Action, article: ArticleUi, topicKey: String) {
        val authors = article.authors.joinToString { it.name.orEmpty() }
        when (intent) {
            is Action.Resume -> {
                analytics.onArticleOpened(article.articleId, article.headline, authors, article.publicationDate, article.url,
                    ScrollDepth.SCROLL_NONE, article.tagsCommaDelimitedString)
                analytics.onChartbeatTracked(article.url.orEmpty(), article.headline, authors, topicKey)
            }
            is Action.Pause -> analytics.onPageLeft()
            is Action.ShareContentClicked -> analytics.onArticleShared(article.shareId)
            is Action.MoreTagsClicked -> analytics.onTagClicked(article.articleId, intent.tag.name)
            is Action.GalleryClicked -> analytics.onGalleryOpened(article.articleId, intent.articleLightContent?.orderInParent ?: 0)
            else -> Unit
        }
    }

    /** The tag's topic is stored first, as the feed's tag tap stores it, so that its page finds it. */
    private fun openTag(tag: Tag) {
        scope.launch {
            try {
                withContext(ioContext) { topicRepository.setTagSelected(tag).await() }
                publish(Effect.OpenTag(TopicStore.buildTagKey(tag.id), tag.name))
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    /** The recommendations feed, asked for once, when the page is first read to its end. */
    private fun loadRecommendations(articleUi: ArticleUi) {
        scope.launch {
            try {
                val json = withContext(ioContext) { URL(TopicUrls.baseUrl + "recommendations/" + articleUi.articleId).readText() }
                publish(Effect.AddTaboolaRecommendations(TBLRecommendationsResponse.fromJson(json)))
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    private fun loadContents(articleUi: ArticleUi, topicKey: String) {
        scope.launch {
            try {
                // A page opened without a topic (a link) reads the contents stored with the article's own topic.
                val key = ContentKey(topicKey.ifEmpty { articleUi.topicKey }, articleUi.articleId)
                val contents = withContext(ioContext) { articleRepository.getContent(key) }
                if (contents.isNotEmpty()) {
                    dispatch(ArticleDetailMessage.ContentsResult(contents))
                    ads?.let { loadAds(it, articleUi) }
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    /**
     * The page's ad rows, placed once its body is in: the MPU after the third paragraph, the extra
     * MPU after the seventh and the banner after the tenth (the content builder places none for a
     * subscriber). Each slot's ad, or the empty slot an unfilled request leaves, is kept in the
     * page's content cache (id 3) under its row, where the row (with its remove-ads button) finds it.
     */
    private fun loadAds(ads: Action.LoadAds, article: ArticleUi) {
        val page = ads.adapterDelegate
        page.getAdDelegate().register(object : ContentCache.CacheableContent<AdContentView> {
            override val cache: Cache<Content, AdContentView> = CacheBuilder.newBuilder().build()
            override val cacheId = 3
        })
        val mpu = AdItem.MpuAd(article.tagsCommaDelimitedString, article.articleId)
        val slots = listOf(Triple(page::getItemCount, page::getBodyContent, mpu), Triple(page::getFirstAdPosition, page::getFooterContent, mpu),
            Triple(page::getAdCount, page::getHeaderContent, AdItem.BannerAd(mpu.allTags, mpu.articleId)))
        scope.launch {
            for ((place, slot, format) in slots) {
                val view = when (val result = advertsRepository.fetchAdvert(ads.currentTopicAdId.orEmpty(), format)) {
                    is Outcome.Success -> result.value.getView()
                    is Outcome.Failure -> (result.error as? AdLoadException)?.adView ?: continue
                }
                val position = place()
                if (position < 0) continue
                page.getAdDelegate().put(3, slot()!!, AdContentView(view))
                page.setCurrentPosition(position)
            }
        }
    }
}

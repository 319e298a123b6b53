package news.data.article

import app.article.cache.CompositeId
import app.article.cache.ContentStore
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.model.ArticleItem as ArticleResponse
import model.ContentKey
import app.article.remote.ArticleRequestManager
import app.article.remote.InstagramEmbedRepository
import app.article.remote.RemoteContentProcessor
import app.article.remote.RemoteContentProcessorInput
import app.articles.ArticleDao
import app.mirror.cache.ArticlesCache
import app.mirror.cache.ContentCache
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.PhotoGalleryContentType
import data.repository.ArticleRepository
import events.AppEvent
import events.EventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import logging.Logger
import result.Result2
import scheduler.JobScheduler

/**
 * [ArticleRepository] implementation that delegates to the request manager,
 * the topic and content data stores and the local article helpers.
 */
class ArticleAccessor(
  private val articleRequestManager: ArticleRequestManager,
  private val topicArticlesDataStore: ArticlesCache,                // Articles per topic key
  private val articleContentDataStore: ContentCache,
  private val articleHelper: ArticleDao,
  private val contentTypeHelper: ContentStore,
  private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
  private val instagramProcessor: InstagramEmbedRepository,         // Handles Instagram embeds
  private val tmJobManager: JobScheduler,                           // Schedules background processing jobs
  private val remoteContentProcessor: RemoteContentProcessor
) : ArticleRepository {

    // --- INTERNAL HELPERS

    // Returns the distinct topic keys of cached articles whose IDs are in the provided list.
    private fun findTopicArticleIds(articleIds: List<String>): List<String> {
        // Empty articleIds yields no keys. Keys come from each article's own topicKey, not from
        // the map key it is stored under.
        return topicArticlesDataStore.asMap().values
            .flatten()
            .filter { articleIds.contains(it.id) }
            .map { it.topicKey }
            .distinct()
    }

    /**
     * Refreshes every topic that includes the article and notifies that the topic was updated.
     */
    private fun evictTopicsContaining(articleId: String) {
        // Unlike findTopicArticleIds, this collects the map keys of the lists holding the article.
        topicArticlesDataStore.asMap().entries
            .filter { articleIds -> articleIds.value.map { it.id }.contains(articleId) }
            .map { it.key }
            .distinct()
            .forEach {
                // The cache is invalidated before the event coroutine is launched, and the event
                // is posted after this call returns.
                refreshTopic(it)
                notifyTopicUpdated(it)
            }
    }

    // --- PUBLIC API

    // Returns the list of article content items for a key.
    override suspend fun getContent(key: ContentKey): List<Content> {
        // Any error from the store is thrown from await to the caller.
        return articleContentDataStore.getContent(key).await()
    }

    /**
     * Fetches an article from the remote API by ID.
     * Any error is returned inside the result.
     */
    override suspend fun fetchArticle(articleId: String): Result2<ArticleResponse, Throwable> {
        return articleRequestManager.getArticle(articleId)
    }

    // Local fetch of an article by ID and owner URL.
    override fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi? {
        return articleHelper.getArticle(articleId, articleOwnerUrl)
    }
    
    // Returns the number of articles in the DB.
    override fun getArticleCount(): Int {
        return articleHelper.count()
    }
    
    override fun getArticlesByIds(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>> {
        return articleHelper.splitArticlesById(articlesIds)
    }
    
    /**
     * This only invalidates and announces each affected topic. Nothing is written to the article
     * database here.
     */
    override suspend fun markArticlesRead(articleIds: List<String>) {
        // Every topic containing one of these articles is refreshed
        findTopicArticleIds(articleIds).forEach {
            refreshTopic(it)
            notifyTopicUpdated(it)
        }
    }

    /**
     * One setReadState call covers all ids, and isBookmarked is passed through unchanged.
     */
    override suspend fun setArticlesBookmarked(articleIds: List<String>, isBookmarked: Boolean) {
        articleHelper.setReadState(articleIds, isBookmarked)
    }

    // Delegates to the request manager.
    override suspend fun markArticleRead(articleId: String) {
        // This only requests the article from the request manager. No local state changes here.
        articleRequestManager.requestArticle(articleId)
    }

    /**
     * Marks the article as bookmarked locally and refreshes every topic that contains it.
     */
    override suspend fun markArticleUnread(articleId: String) {
        // The bookmark flag is always set to true before the topics listing the article are
        // invalidated.
        markArticleBookmarked(articleId)
        evictTopicsContaining(articleId)
    }

    /**
     * If the content's blank for an article, kick off the processing of it right away.
     */
    override suspend fun updateArticleTopic(
        topicKey: String?,
        article: ArticleUi,
        ioContext: CoroutineDispatcher
    ) {
        Logger.debug("[$topicKey] Empty content in db, running job ASAP: ${article.id}")
        // The prefixed form of this id is both the cancelled job tag and the processor input.
        val articleId = CompositeId(article.contentId.toLong(), "ARTICLE_")

        // Cancel any scheduled job for this article before processing it immediately.
        tmJobManager.cancelByTag(articleId.prefixedId)

        // Fire-and-forget: run the processing right now. Completion is not awaited.
        CoroutineScope(ioContext).launch {
            val processed = try {
                remoteContentProcessor.process(
                    RemoteContentProcessorInput(
                        topicKey.orEmpty(),
                        article.id,
                        articleId
                    )
                ).await()
                true
            } catch (error: Throwable) {
                Logger.error(error)
                false
            }
            // Completion is logged only on success. Failures were already logged in the catch.
            if (processed) {
                Logger.debug("[$topicKey] Immediate processing completed: ${article.id}")
            }
        }
    }

    // Fetches the actual Instagram embed HTML for a particular content item.
    override suspend fun getInstagramLink(key: ContentKey, instagramId: String): String? {
        // Subsection comes before section here, the reverse of getContentChildren. A null section
        // or subsection becomes an empty string.
        return instagramProcessor.fetchInstagramHtml(
            key.topicId ?: "",
            key.articleId ?: "",
            instagramId
        )
        .doOnSuccess {
            clearContentCache(key)   // The cached content for this key is invalidated once the HTML arrives.
        }
        .await()
    }

    // Returns all article models.
    override suspend fun getAllArticles(): List<ArticleUi> {
        return articleHelper.getAllArticles()
    }

    // Returns content items that are children of a given parentId.
    override suspend fun getContentChildren(key: ContentKey, parentId: String): List<Content> {
        return contentTypeHelper.getChildContents(key.articleId ?: "", key.topicId ?: "", parentId)
    }

    // Returns all articles tied to a particular topic.
    override suspend fun getTopicArticles(topicKey: String): List<ArticleUi> {
        return topicArticlesDataStore.getArticles(topicKey).await()
    }

    /**
     * Refreshes the articles of a topic and notifies that the topic was updated.
     */
    override suspend fun clearTopicArticles(topicKey: String) {
        // If topicKey has no cached articles, the update event is still posted.
        refreshTopic(topicKey)
        notifyTopicUpdated(topicKey)
    }

    // Returns up to 'count' articles for a topic.
    override suspend fun getTopArticles(topicKey: String, count: Int): List<ArticleUi> {
        return articleHelper.getArticlesByTopic(topicKey, count)
    }

    override suspend fun getPhotoGalleryContentType(contentTableId: String): PhotoGalleryContentType {
        return photoGalleryContentTypeHelper.getByParentId(contentTableId)!!
    }

    // Invalidates the cached articles for a topic.
    fun refreshTopic(topicKey: String) {
        topicArticlesDataStore.invalidate(topicKey)
    }

    // --- Implementation details

    // Marks an article as bookmarked in the local database.
    private fun markArticleBookmarked(articleId: String) {
        articleHelper.setBookmarked(articleId, true)
    }

    // Invalidates cached content associated with a key.
    private fun clearContentCache(key: ContentKey) {
        articleContentDataStore.invalidate(key)
    }

    /**
     * Posts a topic-updated event from its own coroutine scope. Delivery is not awaited.
     */
    private fun notifyTopicUpdated(topicKey: String) {
        // Each call launches in a fresh scope tied to no lifecycle. Events for the same topic can
        // post in any order relative to the caller.
        CoroutineScope(e1_2.c()).launch {
            EventBus.post(AppEvent.Topic.Updated(topicKey, false))
        }
    }
}

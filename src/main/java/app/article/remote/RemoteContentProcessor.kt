/*
 * Copies a cached remote article response into local content rows for one article and tells the UI
 * when it is ready. process stores the input's topic key, article id and table id in fields that
 * every later helper reads, so each call to process overwrites them for the whole instance. It
 * asks articleContentCache.isComplete first; a false result ends early through onAlreadyProcessed,
 * while a true result loads the cached ArticleResponseDto and walks its included items inside one
 * SQLite transaction. Each kept item is numbered, checked, mapped through ContentMapper and
 * inserted, with extra gallery or Instagram storage keyed by the inserted row's CompositeId.
 * Success invalidates the article's content cache entry and posts a non-error ArticleReadyEvent; a
 * storage failure is logged, reported, and posts error and topic events before the error reaches
 * the subscriber.
 */
package app.article.remote

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Pair
import app.article.cache.CompositeId
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.mapper.ContentMapper
import app.article.store.ArticleCache
import app.article.store.EmptyContentException
import app.articles.ArticleDao
import model.ContentModel
import crashreporting.CrashlyticsLogger
import model.ContentKey as ArticleCacheKey
import app.content.ContentType
import events.AppEvent.ArticleReadyEvent
import events.AppEvent.Topic.Updated as TopicUpdateEvent
import events.EventBus
import logging.Logger
import app.mirror.cache.ArticlesCache
import app.mirror.cache.ContentCache
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.content.ArticleContentDto
import com.jaltevio.news.remote.model.content.ContentEmbedDto
import com.jaltevio.news.remote.model.content.ContentFactboxDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentIgnoredDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentInstagramDto
import com.jaltevio.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.news.remote.model.content.ContentParagraphDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentTweetDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The dependencies split the work: the database helper supplies the writable database, the cache
 * and store classes read and write rows, and the two in-memory caches are invalidated by key once
 * processing ends.
 */
class RemoteContentProcessor(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val articleHelper: ArticleDao,
    private val instagramProcessor: InstagramEmbedRepository,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val galleryImageContentTypeHelper: ImageContentTypeHelper,
    private val contentTypeHelper: ContentStore,
    private val contentMapper: ContentMapper,
    private val articleContentCache: ArticleCache,
    private val articleContentDataStore: ContentCache,
    private val topicArticlesDataStore: ArticlesCache,
    private val crashlyticsLogger: CrashlyticsLogger
) {

    /**
     * These fields are set only at the start of process; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topicKey: String
    private lateinit var articleId: String
    private lateinit var articleTableId: CompositeId

    // Stores the contents of the cached article response inside a single database transaction.
    fun process(input: RemoteContentProcessorInput): Completable {
        topicKey = input.topicKey
        articleId = input.articleId
        articleTableId = input.articleTableId
        // The database is taken when process is called, not when the returned Completable is
        // subscribed.
        val database: SQLiteDatabase = mirrorDatabaseHelper.writableDatabase
        // fromCallable defers the completeness check until subscription.
        return Single.fromCallable<Boolean> { isArticleCached(database) }
            .flatMapCompletable { isArticleCached: Boolean ->
                if (!isArticleCached) {
                    // A false completeness result is treated as already processed: it logs,
                    // invalidates the cache entry and posts a non-error event without opening a
                    // transaction.
                    onAlreadyProcessed()
                    return@flatMapCompletable Completable.complete()
                } else {
                    // The transaction opens on subscribe and is marked successful only on
                    // completion; endTransaction in doFinally runs on completion, error or
                    // dispose, so any failure rolls back every row inserted for this article.
                    return@flatMapCompletable processArticleResponse(database)
                        .doOnSubscribe { database.beginTransaction() }
                        .doOnComplete { database.setTransactionSuccessful() }
                        .doFinally {
                            database.endTransaction()
                        }
                }
            }
    }

    private fun isArticleCached(database: SQLiteDatabase): Boolean {
        // A null prefixedId falls back to an empty string instead of throwing.
        return articleContentCache.isComplete(database, articleTableId.prefixedId ?: "")
    }

    private fun processArticleResponse(database: SQLiteDatabase): Completable {
        // An error from loading the article skips onError because that handler is attached only to
        // the content-storing chain below.
        return readCachedArticle(database)
            .doOnSuccess { countStoredContents(database) }
            .flatMapCompletable { articleResponse: ArticleResponseDto ->
                processArticleContents(database, articleResponse)
                    .doOnComplete { resetProcessing(database) }
                    .doOnError { this.onError(it) }
            }
    }

    /**
     * This runs from the inner doOnComplete, so it happens before the outer doOnComplete marks the
     * transaction successful.
     */
    private fun resetProcessing(database: SQLiteDatabase) {
        deleteCachedArticle(database)
        markArticleProcessed()
        notifyUi(false)
    }

    private fun processArticleContents(database: SQLiteDatabase, articlesListResponse: ArticleResponseDto): Completable {
        // Numbering comes after the filter, so order counts only kept items: for paragraph,
        // ignored, image the paragraph gets 0 and the image gets 1.
        return Observable.fromIterable<ArticleContentDto>(articlesListResponse.included)
            .filter { this.shouldProcess(it) }
            .zipWith(
                Observable.range(0, Int.MAX_VALUE),
                BiFunction { t1, t2 ->
                    IndexedContentPairer.pair(t1, t2)
                })
            .flatMapCompletable { indexedContent -> storeContent(database, indexedContent.first, indexedContent.second) }
    }

    private fun shouldProcess(content: ArticleContentDto): Boolean {
        // Ignored items are logged with their kind and dropped before numbering, which is why they
        // never reach createContentModel.
        if (content is ContentIgnoredDto) {
            Logger.log("[%s][%s] Skipping ignored content: %s", topicKey, articleId, content.data.kind)
            return false
        }
        return true
    }

    private fun readCachedArticle(database: SQLiteDatabase): Single<ArticleResponseDto> {
        return Single.fromCallable { loadCachedArticle(database) }
            .doOnError { e: Throwable ->
                if (e is EmptyContentException) {
                    // onAlreadyProcessed runs only for EmptyContentException, and the error still
                    // propagates to the subscriber.
                    onAlreadyProcessed()
                }
            }
    }

    private fun loadCachedArticle(database: SQLiteDatabase): ArticleResponseDto {
        // A null result from load throws NullPointerException here, which does not count as
        // EmptyContentException.
        return articleContentCache.load(database, articleTableId.prefixedId ?: "")!!
    }

    private fun storeContent(
        database: SQLiteDatabase, articleContentDto: ArticleContentDto,
        order: Int
    ): Completable {
        return Single.fromCallable<CompositeId> {
            // The item row is inserted first because its returned CompositeId is what the gallery
            // step stores.
            storeContentItem(database, articleContentDto, order)
        }.flatMapCompletable { contentId: CompositeId ->
            Completable.mergeArray(
                storeGalleryContent(
                    database,
                    articleContentDto,
                    order,
                    contentId
                ),
                storeInstagramContent(database, articleContentDto)
            )
        }
    }

    private fun storeContentItem(
        database: SQLiteDatabase, articleContentDto: ArticleContentDto,
        order: Int
    ): CompositeId {
        // An invalid item throws IllegalStateException with its position, failing the chain and
        // rolling back the transaction.
        validateContent(articleContentDto, order)
        val contentModel: ContentModel = createContentModel(articleContentDto, topicKey, articleId, articleTableId, order)
        return contentTypeHelper.insertContent(database, contentModel)
    }

    private fun validateContent(dto: ArticleContentDto, index: Int) {
        if (!dto.isValid) {
            throw IllegalStateException(
                String.format(
                    "[%s:%s] Invalid content at pos=%s, %s",
                    topicKey, articleId, index, dto
                )
            )
        }
    }

    private fun createContentModel(
        content: ArticleContentDto,
        topicKey: String,
        articleId: String,
        articleTableId: CompositeId,
        order: Int
    ): ContentModel {
        // The context carries the raw table id as a string plus the item's order.
        val context =
            ContentMapper.ContentContext(topicKey, articleId, articleTableId.rawId.toString(), order)
        // Dispatch is by runtime class; any unlisted subtype throws IllegalArgumentException.
        if (content is ContentParagraphDto) {
            return contentMapper.mapParagraph(context, content)
        } else if (content is ContentImageDto) {
            return contentMapper.mapImage(context, content)
        } else if (content is ContentVideoDto) {
            return contentMapper.mapVideo(context, content)
        } else if (content is ContentGalleryDto) {
            return contentMapper.mapGallery(context, content)
        } else if (content is ContentTweetDto) {
            return contentMapper.mapTweet(context, content)
        } else if (content is ContentInstagramDto) {
            return contentMapper.mapInstagram(context, content)
        } else if (content is ContentEmbedDto) {
            return contentMapper.mapEmbed(context, content)
        } else if (content is ContentLiveEventDto) {
            return contentMapper.mapLiveEvent(context, content)
        } else if (content is ContentPodcastDto) {
            return contentMapper.mapPodcast(context, content)
        } else if (content is ContentFactboxDto) {
            return contentMapper.mapFactbox(context, content)
        } else {
            throw IllegalArgumentException("Unknown content type: $content")
        }
    }

    private fun storeGalleryContent(
        database: SQLiteDatabase, articleContentDto: ArticleContentDto,
        order: Int, contentId: CompositeId
    ): Completable {
        // The decision uses the item's type string, not its class; non-gallery items finish at
        // once.
        if (!ContentType.PHOTO_GALLERY.matches(articleContentDto.type)) {
            return Completable.complete()
        } else {
            return Completable.fromAction {
                saveGalleryImages(
                    articleContentDto,
                    database,
                    contentId,
                    order
                )
            }
        }
    }

    private fun saveGalleryImages(
        articleContentDto: ArticleContentDto,
        database: SQLiteDatabase,
        contentId: CompositeId,
        order: Int
    ) {
        // The cast relies on a gallery type string coming only with ContentGalleryDto; otherwise
        // ClassCastException fails the chain.
        val gallery: ContentGalleryDto = articleContentDto as ContentGalleryDto
        // The gallery row links to the content row and order, and its returned id then keys the
        // saved images.
        val galleryTableId = photoGalleryContentTypeHelper.insertGallery(database, gallery, contentId, order)
        galleryImageContentTypeHelper.saveImages(gallery.included, galleryTableId)
    }

    private fun storeInstagramContent(database: SQLiteDatabase, articleContentDto: ArticleContentDto): Completable {
        if (!ContentType.INSTAGRAM.matches(articleContentDto.type)) {
            return Completable.complete()
        } else {
            // A null or empty instagramId skips the fetch and completes at once.
            val instagramId: String? = (articleContentDto as ContentInstagramDto).instagramId
            if (TextUtils.isEmpty(instagramId)) {
                return Completable.complete()
            } else {
                // An error from the Instagram load fails the whole article.
                return instagramProcessor.loadInstagramHtml(database, topicKey, articleId, instagramId).toCompletable()
            }
        }
    }

    private fun markArticleProcessed() {
        // The entry is keyed by topicKey and articleId.
        articleContentDataStore.invalidate(ArticleCacheKey(topicKey, articleId))
    }

    private fun notifyUi(error: Boolean) {
        // Each call creates its own Main-dispatcher scope, so posting happens later on the main
        // thread, not inline.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.post(ArticleReadyEvent(articleId, error))
        }
    }

    /**
     * This only observes the error; the same Throwable still reaches doFinally and the subscriber.
     */
    private fun onError(error: Throwable) {
        val message: String = String.format(
            "Skipped article: topic=%s originServerArticleId=%s articleId.prefixed_id= %s error: %s",
            topicKey, articleId, articleTableId.prefixedId, error.message
        )
        Logger.log(message)
        // Wrapping in a new Exception keeps the original error as the cause.
        crashlyticsLogger.logException(Exception(message, error))
        // On failure the article is moved to the topic by its raw table id, and the topic's
        // in-memory article list is invalidated.
        recordArticleTableId()
        clearTopicArticles()
        notifyUi(true)
        // The error ArticleReadyEvent and this topic event are posted from separate launches.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.post(TopicUpdateEvent(topicKey, false))
        }
    }

    private fun countStoredContents(database: SQLiteDatabase): Int {
        // This passes articleId and topicKey to deleteContentRows and returns its Int, which
        // doOnSuccess discards.
        return contentTypeHelper.deleteContentRows(database, articleId, topicKey)
    }

    private fun clearTopicArticles() {
        topicArticlesDataStore.invalidate(topicKey)
    }

    private fun recordArticleTableId() {
        articleHelper.moveArticleToTopic(articleTableId.rawId.toString(), topicKey)
    }

    private fun deleteCachedArticle(database: SQLiteDatabase) {
        articleContentCache.hasArticle(database, articleTableId.prefixedId ?: "")
    }

    /**
     * Reached both from a false completeness check and from EmptyContentException, and in both
     * cases it posts a non-error event.
     */
    private fun onAlreadyProcessed() {
        Logger.log(
            "Job already processed, stopping now articleId[" + articleId + "]" +
                    ", tableId[" + articleTableId.prefixedId + "]"
        )
        markArticleProcessed()
        notifyUi(false)
    }

    private object IndexedContentPairer {
        /**
         * android.util.Pair exposes first and second as fields, which storeContent reads.
         */
        fun pair(articleContentDto: ArticleContentDto, position: Int): Pair<ArticleContentDto, Int> {
            return Pair<ArticleContentDto, Int>(articleContentDto, position)
        }
    }
}

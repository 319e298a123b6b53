/*
 * Validates one downloaded article and writes it to a local SQLite database, wrapped in a lazily
 * run Completable. process filters the input through isValidArticle and then calls saveArticle,
 * which compares checksums. An unchanged article only has its topic key and index updated, and its
 * flag entry is removed from the topic's list. A new or changed article gets its read and bookmark
 * flags resolved, is saved through ArticleDao with its lead media and cache row, and has a content
 * work request enqueued. Storing errors go to logError and are swallowed, and ArticleStoreInput
 * carries the database, topic, position and lookup maps for each call.
 */
package app.article.remote

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.article.cache.ArticleFlags
import app.article.cache.CompositeId
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.store.ArticleCache
import app.articles.ArticleDao
import app.config2.FlavorConfig
import com.jaltevio.news.data.jobs.ArticleContentWorker
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.content.ArticleContentDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import app.article.mapper.ContentMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import scheduler.JobScheduler
import topic.remote.TopicSyncProcessor

/**
 * Holds no mutable state of its own; the only state a call changes outside the database is the
 * flag lists inside the ArticleStoreInput it is given.
 */
class ArticleStoreProcessor(
    private val articleHelper: ArticleDao,
    private val contentTypeHelper: ContentStore,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val galleryImageContentTypeHelper: ImageContentTypeHelper,
    private val mapper: ContentMapper,
    private val contentJobManager: JobScheduler,
    private val articleContentCache: ArticleCache,
    private val flavorConfig: FlavorConfig
) {

    /**
     * Completes without storing when validation fails, and storage failures never reach the
     * subscriber because safeStoreArticle turns them into completion; the seed value itself is
     * never read.
     */
    fun process(input: ArticleStoreInput): Completable {
        // A single seed item defers validation and storing until subscription
        return Observable
            .just(Int.MIN_VALUE)
            .filter({ isValidArticle(input) })
            .flatMapCompletable ({ safeStoreArticle(input) })
    }

    /**
     * Runs four checks in order and returns false at the first failure: positive id with a
     * non-empty type, a supported type, podcast allowed, then three non-empty dates. For example,
     * an article with id 0 fails the first check whatever its type.
     */
    private fun isValidArticle(input: ArticleStoreInput): Boolean {
        val topicKey = input.topicKey
        val articleUrl = input.articleRequestUrl
        val articleResponse = input.articleResponseDto
        // Destructures the response into its main content object and an optional list, whose size
        // is reported as 0 when the list is null.
        val (content, contents) = articleResponse
        if (content.id < 1 || TextUtils.isEmpty(content.type)) {
            mo.a_2.a.d(
                InvalidContentsSizeException(
                    topicKey, articleUrl, content.id, content.type,
                    contents?.size ?: 0
                )
            )
            return false
        }
        if (!isSupportedType(content.type)) {
            mo.a_2.a.d(
                InvalidArticleTypeException(
                    topicKey, articleUrl, content.id,
                    content.type
                )
            )
            return false
        }
        // Podcasts pass isSupportedType, so this is the only place they are gated, through
        // isPodcastEnabled.
        if (!isPodcastEnabled() && content.type.equals("podcast", ignoreCase = true)) {
            mo.a_2.a.o("Podcasts disabled, ignoring article: %s", content.id)
            return false
        }
        val dates = arrayOf(
            content.attributes.lastModifiedDate,
            content.attributes.publishedDate,
            content.attributes.createdDate
        )
        for (date in dates) {
            if (TextUtils.isEmpty(date)) {
                mo.a_2.a.d(
                    MissingArticleFieldException(
                        topicKey, articleUrl, content.id,
                        date.orEmpty()
                    )
                )
                return false
            }
        }
        return true
    }

    private fun safeStoreArticle(input: ArticleStoreInput): Completable {
        // Without onErrorComplete, one failing article, such as one with an unknown lead media
        // type, would fail the caller's chain.
        return saveArticle(input).doOnError { logError(input, it) }.onErrorComplete()
    }

    private fun saveArticle(input: ArticleStoreInput): Completable {
        val id = input.articleResponseDto.data.id.toString()
        // Example: a cached hash of "abc" and a response checksum of "abc" take saveTopicArticle,
        // while no cached entry compares "" with "abc" and takes insertArticle.
        return if (isContentUnchanged(input, id)) saveTopicArticle(
            id,
            input
        ) else insertArticle(id, input)
    }

    private fun saveTopicArticle(id: String, input: ArticleStoreInput): Completable {
        return Completable.fromAction { updateTopicArticles(input, id) }
    }

    private fun insertArticle(id: String, articleStoreInput: ArticleStoreInput): Completable {
        val flagsSingle = Single.fromCallable { resolveFlags(id, articleStoreInput) }
        return flagsSingle.flatMapCompletable { flags: ArticleFlags ->
            storeWithFlags(
                articleStoreInput,
                flags
            )
        }
    }

    /**
     * Flags are collected from every topic's list for this id. If none exist, the default is
     * unread, unbookmarked and tied to the current topic; otherwise the first match wins, even
     * when matches disagree.
     */
    private fun resolveFlags(articleId: String, input: ArticleStoreInput): ArticleFlags {
        val articleFlags = loadFlags(articleId, input.flagsList)
        logInconsistentFlags(articleFlags)
        return if (articleFlags.isEmpty()) {
            ArticleFlags(null, input.topicKey, articleId, false, false)
        } else {
            articleFlags[0]
        }
    }

    private fun storeWithFlags(input: ArticleStoreInput, articleFlags: ArticleFlags): Completable {
        return Completable.fromAction { persistArticle(input, articleFlags) }
    }

    private fun persistArticle(
        input: ArticleStoreInput,
        articleFlags: ArticleFlags
    ) {
        // When flags were found, the filter in loadFlags guarantees this equals the id passed to
        // resolveFlags; the default flags are built with that same id.
        val articleID = articleFlags.articleId
        // Must run first, because the returned CompositeId keys the lead media row, the cache
        // entry and the work request below.
        val compositeId = articleHelper.saveArticle(
            input.db,
            input.articleResponseDto.data, input.topicKey, input.index,
            articleFlags.isRead, articleFlags.isBookmarked
        )
        saveContent(input, articleID, compositeId, input.articleResponseDto.data.attributes.leadMedia)
        articleContentCache.store(input.db, input.articleResponseDto, compositeId.prefixedId)
        val request = ArticleContentWorker.buildWorkRequest(input.topicKey, articleID, compositeId, true)
        contentJobManager.enqueue2(request)
    }

    private fun logInconsistentFlags(articleFlags: List<ArticleFlags>) {
        // distinctBy keeps one element per distinct value, so a size above 1 means the same
        // article is both read and unread, or both bookmarked and not, across topics.
        val readFlags = articleFlags.distinctBy { it.isRead }
        val bookmarkedFlags =
            articleFlags.distinctBy { it.isBookmarked }
        if (readFlags.size > 1 || bookmarkedFlags.size > 1) {
            mo.a_2.a.d(IllegalStateException("Inconsistent flags: $articleFlags"))
        }
    }

    /**
     * A missing entry or an empty stored checksum becomes "", so such an article is treated as
     * changed unless the response checksum is itself empty.
     */
    private fun isContentUnchanged(input: ArticleStoreInput, id: String): Boolean {
        val contentHash = input.contentHashes[id]
        val childChecksum =
            if (contentHash != null && !TextUtils.isEmpty(contentHash.second)) contentHash.second else ""
        return childChecksum == input.articleResponseDto.data.attributes.checksum
    }

    private fun isPodcastEnabled(): Boolean {
        return flavorConfig.isNightModeDefault
    }

    private fun saveContent(
        input: ArticleStoreInput,
        articleID: String,
        id: CompositeId,
        content: ArticleContentDto?
    ) {
        // Articles without lead media store nothing here but are still cached and scheduled by
        // persistArticle.
        if (content == null) {
            return
        }
        val articleContent = ContentMapper.ContentContext(
            input.topicKey,
            articleID,
            id.rawId.toString(),
            -1
        )
        // Each supported subtype is mapped and inserted as one content row; any other subtype
        // throws IllegalArgumentException, which safeStoreArticle catches.
        when (content) {
            is ContentImageDto -> {
                val model = mapper.mapImage(articleContent, content)
                contentTypeHelper.insertContent(input.db, model)
            }

            is ContentVideoDto -> {
                val model = mapper.mapVideo(articleContent, content)
                contentTypeHelper.insertContent(input.db, model)
            }

            is ContentGalleryDto -> {
                val model = mapper.mapGallery(articleContent, content)
                // Order matters here: the content row id links the gallery row, and the gallery id
                // then links its images.
                val contentId =
                    contentTypeHelper.insertContent(input.db, model)
                val galleryID =
                    photoGalleryContentTypeHelper.insertGallery(input.db, content, contentId, -1)
                galleryImageContentTypeHelper.saveImages(content.included, galleryID)
            }

            is ContentPodcastDto -> {
                val model = mapper.mapPodcast(articleContent, content)
                contentTypeHelper.insertContent(input.db, model)
            }

            else -> throw IllegalArgumentException("unknown type of ContentDto: $content")
        }
    }

    /**
     * Only the current topic's list is touched; entries for the same article under other topics
     * stay.
     */
    private fun updateTopicArticles(input: ArticleStoreInput, articleId: String) {
        articleHelper.updateTopicKey(input.db, articleId, input.topicKey, input.index)
        val articleFlags = input.flagsList[input.topicKey] as MutableList<ArticleFlags>?
        removeFlag(articleFlags, articleId, input.topicKey)
    }

    private fun logError(input: ArticleStoreInput, e: Throwable) {
        mo.a_2.a.e(e, "[%s][%s]: ArticleId=%s", input.topicKey, input.index, input.articleResponseDto.data.id.toString())
    }

    private fun loadFlags(
        articleId: String,
        flagsList: Map<String, List<ArticleFlags>>
    ): List<ArticleFlags> {
        // Flattens the lists of all topics and blocks on the calling thread, which is the thread
        // running the Single.fromCallable in insertArticle.
        return Observable.fromIterable(flagsList.values)
            .flatMap { Observable.fromIterable(it) }
            .filter { it.articleId == articleId }
            .toList()
            .blockingGet()
    }

    /**
     * Removes at most one entry, the first whose article id and topic key both match; a null list
     * leaves everything unchanged.
     */
    private fun removeFlag(
        articleFlags: MutableList<ArticleFlags>?,
        articleIdSecondary: String?,
        topicKey: String?
    ) {
        if (articleFlags == null) {
            return
        }
        val iterator = articleFlags.iterator()
        while (iterator.hasNext()) {
            val flags = iterator.next()
            val topicKey1 = flags.topicKey
            val articleId = flags.articleId
            if (articleId == articleIdSecondary && topicKey1 == topicKey) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * One instance describes a single article to store; flagsList may be changed through
     * removeFlag, so callers sharing that map see the removal.
     */
    class ArticleStoreInput internal constructor(
        val db: SQLiteDatabase,
        val topicKey: String,
        val index: Int,
        val articleResponseDto: ArticleResponseDto,
        val flagsList: Map<String, List<ArticleFlags>>,
        val contentHashes: Map<String, Pair<Int, String?>>,
        val articleRequestUrl: String?
    ) {

        companion object {

            /**
             * Used for articles within a topic sync; keeps the sync's hash map and list position
             * and carries no request URL.
             */
            internal fun fromResponse(
                input: TopicSyncProcessor.TopicSyncInput,
                response: TopicSyncProcessor.IndexedArticle
            ): ArticleStoreInput {
                return ArticleStoreInput(
                    input.db,
                    input.topicKey,
                    response.index,
                    response.articleResponseDto,
                    input.flagsList,
                    input.contentHashes,
                    null
                )
            }

            /**
             * Uses index 0 and an empty hash map, so isContentUnchanged finds no cached checksum
             * and the article normally goes through insertArticle.
             */
            fun create(
                db: SQLiteDatabase,
                topicKey: String,
                articleResponseDto: ArticleResponseDto,
                flags: Map<String, List<ArticleFlags>>,
                articleRequestUrl: String
            ): ArticleStoreInput {
                return ArticleStoreInput(
                    db,
                    topicKey,
                    0,
                    articleResponseDto,
                    flags,
                    mapOf(),
                    articleRequestUrl
                )
            }
        }

    }

    companion object {

        /**
         * Case-insensitive match against six type names; "podcast" is accepted here and filtered
         * later by isValidArticle.
         */
        fun isSupportedType(contentType: String): Boolean {
            return contentType.equals("news", ignoreCase = true) ||
                    contentType.equals("opinion", ignoreCase = true) ||
                    contentType.equals("live-event", ignoreCase = true) ||
                    contentType.equals("live-event-clone", ignoreCase = true) ||
                    contentType.equals("podcast", ignoreCase = true) ||
                    contentType.equals("puzzle", ignoreCase = true)
        }
    }
}

/*
 * Saves a fetched news digest into the mirror database inside one transaction. saveDigest first
 * gathers the stored flags and the topic's item count into a ProcessingInput, then runs three
 * steps in order on the same database handle: each included article goes to the article store
 * processor with its position, the topic eTag is stored, and the topic's flags are written back.
 * An error ends the transaction without marking it successful, so it rolls back. saveArticle
 * stands apart and hands a single article to the remote content processor.
 */
package app.welverix

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.VisibleForTesting
import app.article.cache.ArticleFlags
import app.article.cache.CompositeId
import app.article.cache.TopicStore
import app.article.remote.ArticleStoreProcessor
import app.article.remote.RemoteContentProcessor
import app.article.remote.RemoteContentProcessorInput
import app.articles.ArticleDao
import crashreporting.CrashlyticsLogger
import logging.Logger
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import io.reactivex.Completable
import io.reactivex.Observable
import topic.remote.TopicSyncProcessor

class WelveRixProcessor(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val articleHelper: ArticleDao,
    private val tacoHelper: TopicStore,
    private val articleProcessor: ArticleStoreProcessor,
    private val remoteContentProcessor: RemoteContentProcessor,
    private val crashlyticsLogger: CrashlyticsLogger
) {

    /**
     * Holds one sync's shared state; every step writes through the same db so all writes fall
     * inside the transaction begun on it.
     */
    class ProcessingInput(
        val db: SQLiteDatabase,
        val topicKey: String,
        val flagsList: Map<String, List<@JvmSuppressWildcards ArticleFlags>>,
        val contentHashes: Map<String, @JvmSuppressWildcards Pair<Int, String?>>,
        val welveRixResponseDto: WelveRixResponseDto,
        val eTag: String?,
        private val topicArticlesCount: Int
    )

    @VisibleForTesting
    fun buildSyncCompletable(input: ProcessingInput): Completable {
        /**
         * concatArray subscribes to each step only after the previous one completes, so articles
         * are stored before the eTag and flags, and a failure skips the later steps.
         */
        return Completable.concatArray(
            buildArticleStream(input),
            buildTacoCompletable(input),
            buildFlagsCompletable(input)
        )
    }

    // The whole sync runs in one transaction, committed only when every step completes.
    fun saveDigest(welveRixResponseDto: WelveRixResponseDto, eTag: String?): Completable {
        val database = mirrorDatabaseHelper.writableDatabase
        // Flags and item count are read here, when saveDigest is called, before the transaction
        // begins on subscribe.
        val databaseInput = createInput("general_taco", database, welveRixResponseDto, eTag)
        return buildSyncCompletable(databaseInput)
            .doOnSubscribe { database.beginTransaction() }
            .doOnError { logError(welveRixResponseDto, it) }
            .doOnError { database.endTransaction() }
            .doOnComplete { finishTransaction(database) }
            // A save once begun runs to its end even if its caller goes away, so the transaction
            // always ends, on the thread that began it.
            .cache()
    }

    fun saveArticle(articleUi: ArticleUi) {
        // The id is converted to Long for the composite table id, while articleId keeps the raw
        // value.
        val compositeId = CompositeId(articleUi.id.toLong(), "ARTICLE_")
        val input = RemoteContentProcessorInput(
            topicKey = "general_taco",
            articleId = articleUi.id,
            articleTableId = compositeId
        )
        // Runs at once on the calling thread, outside any transaction opened by saveDigest.
        remoteContentProcessor.process(input)
    }

    private fun finishTransaction(database: SQLiteDatabase) {
        // Must precede endTransaction, or the transaction ends as a rollback.
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    private fun logError(dto: WelveRixResponseDto, e: Throwable) {
        crashlyticsLogger.log("Error processing news digest stories, response: $dto")
        Logger.d(e)
    }

    private fun buildArticleStream(b: ProcessingInput): Completable {
        // Only logs; an empty list yields a stream that completes at once, so the eTag and flags
        // steps still run.
        checkIncluded(b)
        return Observable.fromIterable(b.welveRixResponseDto.includedSafe)
            .filter { article -> article != ArticleResponseDto.IGNORED }
            .zipWith(Observable.range(0, Int.MAX_VALUE)) { article, index -> TopicSyncProcessor.IndexedArticle(article, index) }
            .map { indexedArticle -> toArticleResult(b, indexedArticle) }
            .flatMapCompletable(articleProcessor::process)
    }

    private fun checkIncluded(a: ProcessingInput) {
        if (a.welveRixResponseDto.includedSafe.isEmpty()) {
            logError(a.welveRixResponseDto, IllegalArgumentException("News Digest included is null or empty"))
        }
    }

    private fun createInput(
        topicKey: String,
        database: SQLiteDatabase,
        welveRixResponseDto: WelveRixResponseDto,
        eTag: String?
    ): ProcessingInput {
        val flags = articleHelper.getAllArticlesByTopic()
        // Content hashes are always empty for a digest sync.
        val hashes = emptyMap<String, Pair<Int, String?>>()
        val topicItemsCount = tacoHelper.getItemsCount(topicKey)
        return ProcessingInput(database, topicKey, flags, hashes, welveRixResponseDto, eTag, topicItemsCount)
    }

    private fun toArticleResult(input: ProcessingInput, indexedArticle: TopicSyncProcessor.IndexedArticle) =
        ArticleStoreProcessor.ArticleStoreInput(
            db = input.db,
            topicKey = input.topicKey,
            index = indexedArticle.index,
            articleResponseDto = indexedArticle.articleResponseDto,
            flagsList = input.flagsList,
            contentHashes = input.contentHashes,
            null
        )

    private fun buildTacoCompletable(input: ProcessingInput): Completable {
        return Completable.fromAction { saveTaco(input) }
    }

    private fun saveTaco(input: ProcessingInput) {
        // A null eTag is passed through as given.
        tacoHelper.setEtag(input.db, input.topicKey, input.eTag)
    }

    private fun buildFlagsCompletable(input: ProcessingInput): Completable {
        return Completable.fromAction { saveFlags(input) }
    }

    private fun saveFlags(input: ProcessingInput) {
        // Only the list under this sync's topicKey is saved; a missing key passes null.
        articleHelper.saveArticles(input.db, input.flagsList[input.topicKey])
    }
}

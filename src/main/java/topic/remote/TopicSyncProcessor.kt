/*
 * Writes one topic's server response into the local database inside a single transaction. process
 * first reads the topic's stored flags, orders and item count into a TopicSyncInput. It then
 * builds a Completable that runs four steps in order: storing each included article through
 * ArticleStoreProcessor, saving the topic's eTag, saving article flags, and topping up the topic
 * order from stored articles. The transaction begins on subscription and commits on completion. On
 * error it ends without success, so writes made inside it are rolled back.
 */
package topic.remote

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.VisibleForTesting
import app.article.cache.ArticleFlags
import app.article.cache.TopicStore
import app.article.remote.ArticleStoreProcessor
import app.articles.ArticleDao
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.TopicResponseDto
import io.reactivex.Completable
import io.reactivex.q_2
import crashreporting.CrashlyticsLogger
import mo.a_2

class TopicSyncProcessor(
  private val mirrorDatabaseHelper: MirrorDatabaseHelper,
  private val articleHelper: ArticleDao,
  private val tacoHelper: TopicStore,
  private val articleProcessor: ArticleStoreProcessor,
  private val crashlyticsLogger: CrashlyticsLogger,
) {

  /**
   * Marking the transaction successful before endTransaction is what commits it. endTransaction
   * alone, as on the error path, rolls it back.
   */
  private fun commitTransaction(db: SQLiteDatabase) {
    db.setTransactionSuccessful()
    db.endTransaction()
  }

  /**
   * validateInput runs when this Completable is built, not on subscription. It only reports an
   * empty list; it never stops processing.
   */
  private fun processArticles(topicSyncInput: TopicSyncInput): Completable {
    validateInput(topicSyncInput)
    // The filter comes before the zip, so IGNORED entries, matched by reference, take no index.
    return q_2.fromIterable(topicSyncInput.topicResponseDto.includedSafe)
      .filter { articleResponse -> articleResponse !== ArticleResponseDto.IGNORED }
      .zipWith(
        q_2.range(0, Int.MAX_VALUE),
        { articleResponse, index -> IndexedArticle(articleResponse, index) }
      )
      .map { ArticleStoreProcessor.ArticleStoreInput.fromResponse(topicSyncInput, it) }
      .flatMapCompletable { articleProcessor.process(it) }
  }

  private fun saveTopicMetadata(topicSyncInput: TopicSyncInput) {
    tacoHelper.setEtag(topicSyncInput.db, topicSyncInput.topicKey, topicSyncInput.eTag)
  }

  /**
   * A topic key with no entry in flagsList passes null here.
   */
  private fun saveArticles(topicSyncInput: TopicSyncInput) {
    articleHelper.saveArticles(
      topicSyncInput.db,
      topicSyncInput.flagsList[topicSyncInput.topicKey]
    )
  }

  // Tops the topic up with further stored articles when fewer than the expected count are ordered.
  private fun fillMissingArticles(topicSyncInput: TopicSyncInput) {
    // Example: with topicArticlesCount 10 and 7 ordered articles found, amountLeft is 3. Up to 3
    // further ids are requested, excluding the 7 found, and they get orders 7, 8 and 9 in turn.
    // With 10 found, nothing changes.
    val articleUis =
      articleHelper.queryArticlesByTopic(
        topicSyncInput.db,
        topicSyncInput.topicKey,
        topicSyncInput.topicArticlesCount
      )
    var index = articleUis.size
    val amountLeft = topicSyncInput.topicArticlesCount - index
    if (amountLeft > 0) {
      val articleIds = articleUis.extractArticleIds()!!
      val amountToFetch = amountLeft
      val revisedArticleIds =
        articleHelper.getArticleIdsForTopic(
          topicSyncInput.db,
          topicSyncInput.topicKey,
          amountToFetch,
          articleIds
        )
      for (articleId in revisedArticleIds) {
        articleHelper.updateTopicOrder(topicSyncInput.db, articleId, index++)
      }
    }
  }

  /**
   * Runs as soon as process is called, so these reads happen before the transaction begins.
   */
  private fun createInput(
    topicKey: String,
    db: SQLiteDatabase,
    topicResponseDto: TopicResponseDto,
    eTag: String?,
  ): TopicSyncInput {
    val flagsByArticle = articleHelper.getAllArticlesByTopic()
    val contentHashes = articleHelper.getTopicOrders(topicKey)
    return TopicSyncInput(
      db,
      topicKey,
      flagsByArticle,
      contentHashes,
      topicResponseDto,
      eTag,
      tacoHelper.getItemsCount(topicKey)
    )
  }

  private fun logTopicError(topicKey: String, dto: TopicResponseDto, e1: Throwable) {
    crashlyticsLogger.log("Error processing topic, topicKey: $topicKey")
    crashlyticsLogger.log("Error processing topic, topicResponse: " + dto)
    a_2.d(e1)
  }

  /**
   * An empty included list is passed to logTopicError as an IllegalArgumentException but never
   * thrown.
   */
  private fun validateInput(topicSyncInput: TopicSyncInput) {
    if (topicSyncInput.topicResponseDto.includedSafe.isEmpty()) {
      logTopicError(
        topicSyncInput.topicKey,
        topicSyncInput.topicResponseDto,
        IllegalArgumentException("Topic included is null or empty: ${topicSyncInput.topicKey}")
      )
    }
  }

  private fun List<ArticleUi>.extractArticleIds(): List<String>? =
    q_2.fromIterable(this).map { it.articleId }.toList().blockingGet()

  /**
   * Each step starts only after the previous one completes, and a failure skips the rest. Called
   * directly, this opens no transaction.
   */
  @VisibleForTesting
  fun buildSyncCompletable(topicSyncInput: TopicSyncInput): Completable =
    Completable.concatArray(
      processArticles(topicSyncInput),
      saveMetadataStep(topicSyncInput),
      saveArticlesStep(topicSyncInput),
      fillArticlesStep(topicSyncInput),
    )

  private fun saveMetadataStep(topicSyncInput: TopicSyncInput): Completable =
    Completable.fromAction { saveTopicMetadata(topicSyncInput) }

  private fun saveArticlesStep(topicSyncInput: TopicSyncInput): Completable =
    Completable.fromAction { saveArticles(topicSyncInput) }

  private fun fillArticlesStep(topicSyncInput: TopicSyncInput): Completable =
    Completable.fromAction { fillMissingArticles(topicSyncInput) }

  // All steps run inside one database transaction that is committed only on completion.
  fun process(
    topicKey: String,
    topicResponseDto: TopicResponseDto,
    eTag: String?,
  ): Completable {
    val db = mirrorDatabaseHelper.writableDatabase
    // On error, the topic is reported first and the transaction is then ended unsuccessfully.
    // Because of cache, later subscribers get the recorded outcome instead of rerunning the steps.
    return buildSyncCompletable(
      createInput(topicKey, db, topicResponseDto, eTag),
    )
      .doOnSubscribe { db.beginTransaction() }
      .doOnError { logTopicError(topicKey, topicResponseDto, it) }
      .doOnError { db.endTransaction() }
      .doOnComplete { commitTransaction(db) }
      // A sync once begun runs to its end even if its caller goes away, so the transaction
      // always ends, on the thread that began it.
      .cache()
  }

  /**
   * Gathered once per process call. flagsList comes from getAllArticlesByTopic, contentHashes from
   * getTopicOrders and topicArticlesCount from the topic store's item count.
   */
  class TopicSyncInput(
    val db: SQLiteDatabase,
    val topicKey: String,
    val flagsList: Map<String, List<ArticleFlags>>,
    val contentHashes: Map<String, Pair<Int, String>>,
    val topicResponseDto: TopicResponseDto,
    val eTag: String?,
    val topicArticlesCount: Int,
  )

  /**
   * Pairs an included article with its position among those kept after the IGNORED filter.
   */
  class IndexedArticle(
    val articleResponseDto: ArticleResponseDto,
    val index: Int,
  )
}

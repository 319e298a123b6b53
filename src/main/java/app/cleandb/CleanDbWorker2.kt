/*
 * Runs a cleanup pass over the mirror database as a ThrowingCallback. run() starts a non-forced
 * pass, and accept(force) does the work. accept first records an attempt time and, unless forced,
 * aborts with a CleanDbAbortException while an ArticleContentWorker job is active or any activity
 * is started. It then runs the helper calls in one SQLite transaction, reports each returned count
 * to crash reporting and the log, and finally stores the completion time.
 */
package app.cleandb

import android.database.sqlite.SQLiteDatabase
import app.article.cache.ArticleProcessingCache
import app.article.cache.AuthorStore
import app.article.cache.TopicStore
import app.articles.ArticleDao
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.domain.model.Topic
import crashreporting.CrashlyticsLogger
import data.repository.ThrowingCallback
import data.repository.TimestampStore
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import news.ui.state.ArticleRef
import scheduler.JobScheduler
import java.text.DateFormat
import java.util.Date

/**
 * Cleans the database by removing articles and topics
 * which are not in the user current library (i.e. are not selected).
 */

class CleanDbWorker2(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val articleHelper: ArticleDao,
    private val topicLocker: ArticleRef,
    private val tacoHelper: TopicStore,
    private val authorHelper: AuthorStore,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val contentJobManager: JobScheduler,
    private val activityLifecycleCallbacks: ActivityCounter,
    private val cleanDbStatsRepository: TimestampStore,
) : ThrowingCallback {

    /**
     * Each count goes under a clean_db_<type> custom key; for example, type "authors" with 3
     * becomes clean_db_authors = 3.
     */
    private fun reportCleanCount(type: String, count: Int) {
        crashlyticsLogger.setCustomKey("clean_db_$type", count)
        Logger.log("clean_db_%s: %s", type, count)
    }

    @Throws(Exception::class)
    private fun onPrepare(force: Boolean) {
        Logger.log("#onPrepare")
        // The attempt time is written before the guards, so aborted and forced passes both update
        // it.
        cleanDbStatsRepository.lastAttemptMillis = System.currentTimeMillis()

        // A forced pass skips both guards, so it runs even while content jobs or started
        // activities exist.
        if (force) return

        if (hasRunningContentWorkers(contentJobManager)) {
            throw ContentWorkerRunningException()
        }
        if (hasStartedActivities(activityLifecycleCallbacks)) {
            throw ActivityRunningException()
        }
    }

    private fun hasStartedActivities(activityCounter: ActivityCounter): Boolean {
        Logger.log("Started activities count: " + activityCounter.getStartedCount())
        return activityCounter.getStartedCount() > 0
    }

    private fun deleteArticlesFromUnselectedTopics(db: SQLiteDatabase): Int {
        // Takes the topics whose isNotSelected is true and queries the article DAO once per topic
        // key. It then blocks the calling thread until the per-topic results are summed; for
        // example, 4 and 6 give 10, and no such topics give 0.
        return selectTopics()
            .flatMapObservable { Observable.fromIterable(it) }
            .map(Topic::key)
            .flatMapSingle { topicKey -> countArticlesForTopic(db, articleHelper, topicKey) }
            .toList()
            .map { it.sum() }
            .blockingGet()
    }

    private fun selectTopics(): Single<List<Topic>> {
        return Observable
            .fromIterable(tacoHelper.getAll())
            .filter { it.isNotSelected }
            .toList()
    }

    private class ActivityRunningException : CleanDbAbortException(
        ActivityRunningException::class.java.simpleName
    )

    private class ContentWorkerRunningException : CleanDbAbortException(
        ContentWorkerRunningException::class.java.simpleName
    )

    /**
     * Common base of the two abort reasons, so one catch can handle both; each subclass passes its
     * simple class name as the message. They are thrown from onPrepare before the database is
     * opened.
     */
    abstract class CleanDbAbortException(detailMessage: String?) :
        Exception(detailMessage)

    @Throws(Exception::class)
    override fun run() {
        accept(false)
    }

    private fun hasRunningContentWorkers(scheduler: JobScheduler): Boolean {
        // Any active job under the name ArticleContentWorker makes a non-forced pass abort.
        return scheduler.countActiveJobs("ArticleContentWorker") > 0
    }

    private fun cleanProcessingCache(db: SQLiteDatabase): Int {
        return ArticleProcessingCache.deleteAll(db)
    }

    private fun countArticlesForTopic(
        db: SQLiteDatabase,
        articleHelper: ArticleDao,
        topicKey: String,
    ): Single<Int> {
        return Single.fromCallable { articleHelper.countArticlesInTopic(db, topicKey) }
    }

    private fun deleteDirtyArticles(db: SQLiteDatabase): Int {
        // firstValue from the ArticleRef is passed to the DAO as the topic name to exclude.
        val topicName = topicLocker.firstValue
        return articleHelper.countArticlesExcluding(db, topicName)
    }

    private fun countDirtyAuthors(db: SQLiteDatabase): Int {
        return authorHelper.deleteUnfollowedAuthors(db)
    }

    private fun countAuthorsWithoutIdFromTopics(db: SQLiteDatabase): Int {
        return tacoHelper.deleteNullAuthors(db)
    }

    private fun countAuthorsWithoutIdFromAuthors(db: SQLiteDatabase): Int {
        return authorHelper.deleteBlankAuthors(db)
    }

    private fun countTagTopics(db: SQLiteDatabase): Int {
        return tacoHelper.deleteUnselectedByGroup(db, "_tag")
    }

    private fun countAuthorTopics(db: SQLiteDatabase): Int {
        return tacoHelper.deleteUnselectedByGroup(db, "_authors")
    }

    @Throws(Exception::class)
    override fun accept(force: Boolean) {
        val startMillis = System.currentTimeMillis()
        onPrepare(force)
        Logger.log("#onRun")

        val db = mirrorDatabaseHelper.writableDatabase
        // Every step below shares this transaction, so their changes are committed together or not
        // at all.
        db.beginTransaction()
        try {
            reportCleanCount("dirty_articles", deleteDirtyArticles(db))
            reportCleanCount("authors", countDirtyAuthors(db))
            reportCleanCount(
                "authors_without_id_from_topics",
                countAuthorsWithoutIdFromTopics(db)
            )
            reportCleanCount(
                "authors_without_id_from_authors",
                countAuthorsWithoutIdFromAuthors(db)
            )
            reportCleanCount("author_topics", countAuthorTopics(db))
            reportCleanCount("tag_topics", countTagTopics(db))
            reportCleanCount(
                "articles_from_unselected_topics",
                deleteArticlesFromUnselectedTopics(db)
            )
            reportCleanCount("articles_processing_cache", cleanProcessingCache(db))
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.logError(e, "Error running CleanDb")
        }
        db.endTransaction()

        cleanDbStatsRepository.lastSuccessMillis = System.currentTimeMillis()
        crashlyticsLogger.setCustomKey("clean_db_last_timestamp", currentTimestamp())
        Logger.log("Db cleaned up in " + (System.currentTimeMillis() - startMillis) + "ms")
    }

    private fun currentTimestamp(): String {
        // Formats the current time in the default locale's date-time style, giving a readable
        // value for the crash key.
        return DateFormat.getDateTimeInstance().format(Date())
    }
}

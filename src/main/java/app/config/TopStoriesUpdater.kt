/*
 * Writes the current top-stories article count into the topic store through the given database,
 * using a count supplier passed in at construction. Nothing is written when the count is zero or
 * below, and the write runs only once the returned Completable is subscribed.
 */
package app.config

import android.database.sqlite.SQLiteDatabase
import app.article.cache.TopicStore
import io.reactivex.Completable
import logging.Logger

class TopStoriesUpdater(
    private val tacoHelper: TopicStore,
    private val getTopicStoriesCount: () -> Long) {

    fun updateTopStories(db: SQLiteDatabase?): Completable {
        // The count is read when this method is called, not at subscription, so a Completable
        // subscribed later writes this value.
        val topStoriesArticlesCount = getTopicStoriesCount.invoke()
        Logger.log("TopStories articles count: $topStoriesArticlesCount")
        return if (topStoriesArticlesCount > 0) {
            buildUpdateCompletable(db,topStoriesArticlesCount)
        } else {
            Completable.complete()
        }
    }

    private fun buildUpdateCompletable(db: SQLiteDatabase?, topStoriesArticlesCount: Long): Completable =
        Completable.fromAction {
            tacoHelper.updateItemsCount(db, topStoriesArticlesCount) }
}

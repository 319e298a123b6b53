/*
 * Builds two diagnostic tables about database contents for a ContentSource consumer, each a list
 * of DbHealthRow entries. Each list opens with a row that holds only a heading. It is followed by
 * rows that pair a label with a number converted to text. All queries run inside
 * Single.fromCallable, so no store is touched until the Single is subscribed, and they run on
 * whichever scheduler the subscriber uses. A query that throws fails the Single instead of
 * yielding a partial list. Most figures come from the injected stores. One comes directly from the
 * mirror database.
 */
package data.storage

import android.database.sqlite.SQLiteDatabase
import app.articles.ArticleDao
import app.article.cache.ArticleProcessingCache
import app.article.cache.AuthorStore
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.OnboardingDao
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import com.jaltevio.domain.model.Topic
import app.content.ContentSource
import qb.DbHealthRow
import io.reactivex.Single
import app.mirror.cache.MirrorDatabaseHelper

/** Provides general database statistics */
class StorageStatsProvider(
  private val databaseHelper: MirrorDatabaseHelper,
  private val tacoHelper: TopicStore,
  private val onboardingHelper: OnboardingDao,
  private val articleHelper: ArticleDao,
  private val contentTypeHelper: ContentStore,
  private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
  private val galleryImageContentTypeHelper: ImageContentTypeHelper,
  private val authorHelper: AuthorStore
) : ContentSource {

  /**
   * Yields eight rows: the "Others" heading, then seven values. Each query runs in list order,
   * once per subscription.
   */
  override fun fetchFeaturedItems(): Single<List<DbHealthRow>> = Single.fromCallable {
    return@fromCallable listOf(
      DbHealthRow("Others"),
      DbHealthRow("dirty articles", articleHelper.getLastSyncTime().toString()),
      DbHealthRow("articles from unselected topics", countArticlesFromUnselectedTopics().toString()),
      DbHealthRow("unselected author topics", tacoHelper.countUnselectedAuthors().toString()),
      DbHealthRow("author topics without id", tacoHelper.countNullAuthors().toString()),
      DbHealthRow("unselected authors", authorHelper.countFollowedAuthors().toString()),
      DbHealthRow("authors without id", authorHelper.countBlankAuthors().toString()),
      DbHealthRow("unselected tag topics", tacoHelper.countUnselectedTags().toString())
    )
  }

  /**
   * Yields nine rows: the "MirrorDatabase.db" heading, then eight table figures. The
   * processing-cache entry is counted against readableDatabase directly, not through a store.
   */
  override fun fetchLatestItems(): Single<List<DbHealthRow>> = Single.fromCallable {
    return@fromCallable listOf(
      DbHealthRow("MirrorDatabase.db"),
      DbHealthRow("topics", tacoHelper.countAll().toString()),
      DbHealthRow("onboarding", onboardingHelper.count().toString()),
      DbHealthRow("article_content_type", articleHelper.getLastUpdateTime().toString()),
      DbHealthRow("content_type", contentTypeHelper.countContents().toString()),
      DbHealthRow("photo_gallery_content_type", photoGalleryContentTypeHelper.count().toString()),
      DbHealthRow("gallery_image_content_type", galleryImageContentTypeHelper.count().toString()),
      DbHealthRow("article_processing_cache_v2", ArticleProcessingCache.countEntries(readableDatabase).toString()),
      DbHealthRow("author_table", authorHelper.countAuthors().toString())
    )
  }

  /**
   * Fetched through the helper on every access rather than kept in a field. Here it is used only
   * for ArticleProcessingCache.countEntries.
   */
  private val readableDatabase: SQLiteDatabase
    get() = databaseHelper.readableDatabase

  /**
   * Adds up the Long from getTopicLastUpdated over every topic in selectedTopics. With no such
   * topics, sumOf returns 0.
   */
  private fun countArticlesFromUnselectedTopics(): Long {
    return selectedTopics.sumOf { articleHelper.getTopicLastUpdated(it.key) }
  }

  /**
   * Keeps only the topics for which Topic::isNotSelected holds, reloading the full list from the
   * store on each access.
   */
  private val selectedTopics
    get() = tacoHelper.getAll().filter(Topic::isNotSelected)
}

/*
 * Declares access to topics, their selection state, and author and tag lookups. Reads come in two
 * forms: blocking lists for worker threads, and RxJava Singles that emit once per subscription.
 * Most selection changes return a Completable, which does nothing until someone subscribes. The
 * companion fixes a shared cache timeout of 30 minutes, which is 1,800,000 ms.
 */
package data.repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicGroup as AuthorTopic
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

interface TopicRepository {

  /**
   * These reads block, so call them off the main thread.
   */
  @WorkerThread
  fun getAllTopics(): List<Topic>
  @WorkerThread
  fun getTopicsWithSelection(): List<Topic>

  fun observeTopics(): Single<List<Topic>>
  fun observeSelectedCount(): Single<Long>
  fun observeUnselectedCount(): Single<Long>
  fun observeAuthorTopics(): Single<List<AuthorTopic>>
  fun observeTopic(topicKey: String): Single<Topic>

  /**
   * Nullable, so an unknown topicKey yields null here rather than an error.
   */
  fun getTopic2(topicKey: String): Topic?
  fun getTagTopicKey(tag: Tag): String
  /**
   * Nullable result, so callers must handle a tag id that has no name.
   */
  fun getTagName(tagId: Int): String?
  fun getAuthorName(authorTopicKey: String): String
  fun isTopicSelected(topicKey: String): Boolean

  /**
   * all defaults to false, so a bare setAllSelected() call passes false.
   */
  fun setAllSelected(all: Boolean = false)
  fun setAuthorFollowed(
    author: Author,
    follow: Boolean
  ): Completable
  fun setTagSelected(tag: Tag): Completable
  fun setTopicSelected(
    topicKey: String,
    isSelected: Boolean
  ): Completable
  /**
   * Unlike setTopicSelected, this returns Unit, so the caller gets nothing to subscribe to or wait
   * on.
   */
  fun setTopicSelectedAndNotify(
    topicKey: String,
    selected: Boolean
  )

  /**
   * Cache Defaults
   */
  companion object CacheDefaults {
    /**
     * Cache time out
     *
     */
    val cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(30L)
  }
}

/*
 * Declares the article data operations: counting and loading articles, fetching one by id, reading
 * content by key and parent, per-topic article lists, and read, unread and bookmark state. Methods
 * marked @WorkerThread are plain blocking calls meant for a background thread. The others are
 * suspend functions called from coroutines.
 */
package data.repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.PhotoGalleryContentType
import result.ArticleResult as Article
import model.ContentKey
import kotlinx.coroutines.k0_2

interface ArticleRepository {

  @WorkerThread
  fun getArticleCount(): Int
  suspend fun getAllArticles(): List<ArticleUi>
  @WorkerThread
  fun getArticle(
    articleId: String,
    articleOwnerUrl: String
  ): ArticleUi?
  suspend fun fetchArticle(articleId: String): s3.d_2<Article, Throwable>
  suspend fun getContent(key: ContentKey): List<Content>
  suspend fun getContentChildren(
    key: ContentKey,
    parentId: String
  ): List<Content>
  suspend fun getInstagramLink(key: ContentKey, instagramId: String): String?
  suspend fun getTopicArticles(topicKey: String): List<ArticleUi>
  suspend fun getTopArticles(topicKey: String, count: Int): List<ArticleUi>
  suspend fun clearTopicArticles(topicKey: String)
  /**
   * The current topic key is nullable, so this may be called for an article that has no topic yet.
   */
  suspend fun updateArticleTopic(currentTopicKey: String?, articleUi: ArticleUi, ioContext: k0_2)
  suspend fun markArticleRead(articleId: String)
  /**
   * Bulk form of markArticleRead, taking several ids in one call.
   */
  suspend fun markArticlesRead(articleIds: List<String>)
  suspend fun markArticleUnread(articleId: String)
  @WorkerThread
  fun getArticlesByIds(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>>
  suspend fun setArticlesBookmarked(articleIds: List<String>, isBookmarked: Boolean)
  suspend fun getPhotoGalleryContentType(contentTableId: String): PhotoGalleryContentType
}

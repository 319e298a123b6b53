/*
 * Pairs a blocking follow check with suspend calls that fetch, list, save, remove and follow or
 * unfollow authors, each keyed by author id where one is needed.
 */
package data.repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.Author

/**
 * Repository interface providing access to author-topic (follow) operations.
 */
interface AuthorRepository {
  @WorkerThread
  fun isAuthorFollowed(authorId: String): Boolean
  suspend fun getAuthor(authorId: String): s3.d_2<Author, Throwable>
  suspend fun getAuthors(): List<Author>
  suspend fun saveAuthor(author: Author)
  suspend fun removeAuthor(authorId: String)
  suspend fun setAuthorFollowed(authorId: String, isFollowed: Boolean)
}

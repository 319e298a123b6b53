/*
 * Implements AuthorRepository over the stored authors. Reads, saves and follow flags go through
 * AuthorStore, while removal deletes the author_table row directly through the database helper.
 */
package news.data.author

import app.article.cache.AuthorStore
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.domain.model.Author
import data.repository.AuthorRepository
import result.Err
import result.Ok
import result.Result2

/** [AuthorRepository] over the authors the app stores (author_table). */
class AuthorAccessor(
    private val authorStore: AuthorStore,
    private val databaseHelper: MirrorDatabaseHelper,
) : AuthorRepository {

    override fun isAuthorFollowed(authorId: String): Boolean = authorStore.isFollowed(authorId)

    /**
     * A missing author becomes an Err holding a NoSuchElementException that names the id, so
     * callers never get null.
     */
    override suspend fun getAuthor(authorId: String): Result2<Author, Throwable> =
        authorStore.getAuthor(authorId)?.let { Ok(it) } ?: Err(NoSuchElementException("No author $authorId"))

    override suspend fun getAuthors(): List<Author> = authorStore.allAuthors

    override suspend fun saveAuthor(author: Author) {
        authorStore.upsertAuthor(author)
    }

    override suspend fun removeAuthor(authorId: String) {
        // Deletes by author_id only; an id with no row deletes nothing and raises no error.
        databaseHelper.writableDatabase.delete("author_table", "author_id = ?", arrayOf(authorId))
    }

    override suspend fun setAuthorFollowed(authorId: String, isFollowed: Boolean) {
        authorStore.updateFollowed(authorId, isFollowed)
    }
}

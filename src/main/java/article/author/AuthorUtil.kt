/*
 * Helpers for following authors: afterFollow stores the follow state in two repositories at once
 * and then requests an AUTHOR reload, showAuthors picks a dialog from how many authors there are,
 * and trackFollow reports the change to analytics.
 */
package article.author

import analytics.ArticleAnalyticsRepository
import androidx.fragment.app.FragmentManager
import com.jaltevio.domain.model.Author
import data.repository.AuthorRepository
import data.repository.TopicRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import reload.DataReloader
import reload.ReloadEvent.ReloadRequest
import reload.ReloadEvent.ReloadTarget

object AuthorUtil {

    private fun showAuthorsDialog(fragmentManager: FragmentManager, authors: List<Author>) {
        AuthorsListDialog
            .newInstance(authors)
            .show(fragmentManager, "authorsListDialog")
    }

    suspend fun afterFollow(
        authorRepository: AuthorRepository,
        topicRepository: TopicRepository,
        author: Author,
        follow: Boolean
    ) = coroutineScope {
        // The two writes run concurrently, and joinAll waits for both; if either fails,
        // coroutineScope cancels the other and rethrows, so no reload is requested.
        listOf(
            launch {
                authorRepository.saveAuthor(author)
                authorRepository.setAuthorFollowed(author.id, follow)
            },
            launch {
                topicRepository.setAuthorFollowed(author, follow).await()
            }
        ).joinAll()
        // This new main-thread scope is not a child of the caller, so afterFollow returns without
        // waiting for the reload.
        CoroutineScope(Dispatchers.Main).launch {
            DataReloader.reload(ReloadRequest(ReloadTarget.AUTHOR))
        }
    }

    fun showAuthorDialog(fragmentManager: FragmentManager, author: Author?, follow: Boolean) {
        FollowAuthorsContract
            .newInstance(author!!, follow)
            .show(fragmentManager, "authorDialog")
    }

    fun showAuthors(fragmentManager: FragmentManager, authors: List<Author>) {
        // An empty list shows nothing, one author opens the follow dialog with follow set to true,
        // and two or more open the list dialog.
        if (authors.isEmpty()) {
            return
        } else if (authors.size == 1) {
            showAuthorDialog(fragmentManager, authors[0], true)
        } else {
            showAuthorsDialog(fragmentManager, authors)
        }
    }

    fun trackFollow(analyticsRepository: ArticleAnalyticsRepository, authorId: String?, follow: Boolean) {
        if (follow) {
            analyticsRepository.onAuthorFollowed(authorId)
        } else {
            analyticsRepository.onAuthorUnfollowed(authorId)
        }
    }
}

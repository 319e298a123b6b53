/*
 * Keeps the list of bookmarked articles. Load reads the current bookmark ids once, then follows
 * the repository's changes, each time mapping the ids to articles off the main thread. Remove
 * unbookmarks the articles and clears their bookmark flags, and the list then updates from the
 * change flow.
 */
package com.jaltevio.bookmarks.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bookmarks.BookmarksRepository
import com.jaltevio.domain.model.ArticleUi
import data.repository.ArticleRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The bookmarked articles, newest first, kept up to date as bookmarks are added and removed. */
class BookmarksViewModel @Inject constructor(
    private val bookmarksRepository: BookmarksRepository,
    private val articleRepository: ArticleRepository,
    private val ioContext: CoroutineDispatcher,
) : ViewModel() {

    private val bookmarked = MutableStateFlow<List<ArticleUi>>(emptyList())
    private var loadJob: Job? = null
    val articles: StateFlow<List<ArticleUi>> get() = bookmarked

    fun load() {
        // Only one load runs: a second call cancels the first one and its collection.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            bookmarked.value = read(withContext(ioContext) { bookmarksRepository.getBookmarkIds() })
            bookmarksRepository.changes.collect { bookmarked.value = read(it) }
        }
    }

    /** Removes the bookmarks of [articles]; the list follows through [BookmarksRepository.changes]. */
    fun remove(articles: List<ArticleUi>) {
        val ids = articles.map { it.articleId }
        viewModelScope.launch {
            withContext(ioContext) {
                bookmarksRepository.unbookmarkArticles(ids)
                articleRepository.setArticlesBookmarked(ids, false)
            }
        }
    }

    private suspend fun read(ids: List<String>): List<ArticleUi> = withContext(ioContext) {
        // Articles are looked up by id and returned in the order of the ids, dropping ids with no
        // article: ids [a, b, c] with articles for b and a give [a, b].
        val byId = articleRepository.getArticlesByIds(ids).first.associateBy { it.articleId }
        ids.mapNotNull { byId[it] }
    }
}

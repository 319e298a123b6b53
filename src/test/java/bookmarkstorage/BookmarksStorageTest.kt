/*
 * Runs BookmarksStorage through one sequence against the Robolectric application: ids are added
 * singly and in a batch, listed, prefetched through the callback that records them, and removed
 * with notification.
 */
package bookmarkstorage

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bookmarks are added, listed newest first, prefetched and removed. */
@RunWith(RobolectricTestRunner::class)
class BookmarksStorageTest {

    @Test
    fun addListPrefetchRemove() = runBlocking {
        val fetched = mutableListOf<String>()
        val storage = BookmarksStorage(RuntimeEnvironment.getApplication(), { fetched += it }) { emptyList() }

        storage.addBookmark("a1", notify = false)
        storage.bookmarkArticles(listOf("a2", "a1"))
        // a1 was added first and again inside the batch, yet it is listed once, after a2.
        assertEquals(listOf("a2", "a1"), storage.getBookmarkIds())

        storage.prefetchArticle("news", "a2")
        assertEquals(listOf("a2"), fetched)

        storage.removeBookmark("a2", notify = true)
        assertEquals(listOf("a1"), storage.changes.replayCache.last())
    }
}

/*
 * Writes topics, articles, contents, gallery images and authors through the app's stores into a
 * MirrorDatabaseHelper database on Robolectric's SQLite, then reads them back through the same
 * stores. The fields build every store over one helper, and db fetches the writable database each
 * time it is read. The tests pin down merge and read rules. A config replace keeps user choices
 * and author topics. A row moved into its own topic drops out of reads. Contents come back sorted
 * by order. Author upserts collapse by id.
 */
package app.mirror.cache

import app.article.cache.AuthorStore
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import app.article.meta.MetricsSink
import app.articles.ArticleContentRepository
import app.config2.FlavorConfig
import app.time.TimestampParser
import com.jaltevio.domain.model.Author
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleMetadataDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import crashreporting.CrashlyticsLogger
import entity.TopicDbBuilder
import model.ContentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** Rows written through the app's DAOs come back through them from Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class StorageRoundTripTest {
    private val helper = MirrorDatabaseHelper(RuntimeEnvironment.getApplication(), CrashlyticsLogger())
    private val db get() = helper.writableDatabase
    private val topics = TopicStore.TopicStoreImpl(helper)
    /**
     * A java.lang.reflect.Proxy implements FlavorConfig by returning false from every call, so
     * each flag the repository asks for reads as off.
     */
    private val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, _, _ -> false } as FlavorConfig
    private val articles = ArticleContentRepository(TimestampParser(), helper, RemoteService.moshi, "example.com", flavor)

    /**
     * Builds a sections topic keyed sections_ plus [key], selected both by default and by the
     * user, so a test can change the user choice alone.
     */
    private fun topic(key: String) = TopicDbBuilder().key("sections_$key").name(key).type("article").category("sections")
        .defaultSelection(true).userSelection(true).selectable(true).itemsCount(10).restUrl("https://example.com/$key").build()

    /**
     * Builds article metadata with [id] in the heading, title, hash and link. The string tags are
     * given as b then a, and the test expects that order back. The link carries an ?x=1 query for
     * the owner URL check.
     */
    private fun article(id: Long, authors: List<ArticleMetadataDto.Author>? = null) = ArticleMetadataDto(
        id, "article", ArticleMetadataDto.Attributes(
            null, "2024-05-01T10:00:00Z", "2024-05-01T11:00:00+01:00", null, authors, null, "Heading $id", null, "Title $id",
            null, "hash$id", null, true, listOf("b", "a"),
            listOf(ArticleMetadataDto.SearchTag(1, "a"), ArticleMetadataDto.SearchTag(3, "c"), ArticleMetadataDto.SearchTag(2, "b")),
            null, null, null, null, null, null, null, false
        ), ArticleMetadataDto.Links(null, "https://example.com/news/$id?x=1", null)
    )

    @Test
    fun configReplaceKeepsUserSelectionAndLocalAuthorTopics() {
        // The first replace seeds two config topics. The author topic and the sport deselection
        // come after it, so the second replace has to carry both over.
        topics.replaceAll(db, listOf(topic("news"), topic("sport")))
        topics.insert(TopicStore.createAuthorTopic("7", "Ann", "https://example.com/a/7", true))
        topics.setUserSelection("sections_sport", false)

        // Replacing with the same list must neither reset sport to its true default nor drop the
        // author topic, which the config list never contains.
        topics.replaceAll(db, listOf(topic("news"), topic("sport")))

        // News stays selected, sport keeps the user's false, and the author topic keyed _authors_7
        // survives.
        assertEquals(listOf("sections_news", "_authors_7"), topics.getSelectedTopics().map { it.key })
        assertEquals(true, topics.getTopic("sections_sport").isNotSelected)
    }

    @Test
    fun articleRoundTripAndDirtyRowsHidden() {
        val authors = listOf(ArticleMetadataDto.Author("1", "Ann", "u1", "Editor"), ArticleMetadataDto.Author("2", "Bob", "u2", null))
        // Saved under sections_news as bookmarked. The returned id's rawId is used below to move
        // the row.
        val id = articles.saveArticle(db, article(42, authors), "sections_news", 0, isRead = false, isBookmarked = true)

        val read = articles.getArticlesByTopic("sections_news", 10).single()
        assertEquals(listOf("Ann", "Bob"), read.authors.map { it.name })
        assertEquals(listOf("b", "a"), read.tags.map { it.name })
        // The owner URL is the online link without its ?x=1 query, and the share id is the article
        // id.
        assertEquals("https://example.com/news/42", read.ownerUrl)
        assertEquals("42", read.shareId)
        // Both timestamps in article() name the same instant, one in UTC and one with a +01:00
        // offset, so this epoch millisecond value holds whichever of them feeds
        // lastModificationDate.
        assertEquals(1714557600000L, read.lastModificationDate)
        assertEquals(true, read.bookmarked)

        // Moving the row into the topic it already belongs to leaves getArticlesByTopic empty for
        // that topic.
        articles.moveArticleToTopic(id.rawId.toString(), "sections_news")
        assertEquals(emptyList<Any>(), articles.getArticlesByTopic("sections_news", 10))
        // The second part of the pair lists the ids not stored: 42 was saved and 43 never was.
        assertEquals(listOf("43"), articles.splitArticlesById(listOf("42", "43")).second)
    }

    @Test
    fun anOnlineUrlWithoutAQueryIsTheOwnerUrl() {
        // With no query string, the online URL is kept unchanged as the owner URL.
        val plain = article(44).copy(links = ArticleMetadataDto.Links(null, "https://example.com/news/44", null))
        articles.saveArticle(db, plain, "sections_news", 0, isRead = false, isBookmarked = false)

        assertEquals("https://example.com/news/44", articles.getArticlesByTopic("sections_news", 10).single().ownerUrl)
    }

    @Test
    fun contentsReadBackInOrderWithGalleryImages() {
        val contents = ContentStore(helper, MetricsSink.NoOpMetricsSink())
        val articleId = articles.saveArticle(db, article(7), "sections_news", 0, isRead = false, isBookmarked = false).rawId.toString()
        fun insert(order: Int, parent: String, type: String = "paragraph") = contents.insertContent(db,
            ContentModel(text = "t$order", contentType = type, parentId = parent, orderInParent = order, originArticleId = "7", topicKey = "sections_news"))
        // Inserted as order 1 and then order 0, so the sorted read-back can only come from
        // orderInParent and not from insertion order.
        insert(1, articleId); insert(0, articleId)
        // The gallery content row's returned id becomes the parent of the gallery record below.
        val gallery = insert(2, articleId, "gallery")

        assertEquals(listOf("t0", "t1", "t2"), contents.getTopLevelContents("7", "sections_news").map { it.text })

        val images = ImageContentTypeHelper(helper)
        val galleries = PhotoGalleryContentTypeHelper(helper, images)
        // insertGallery ties the gallery record to that content row. Its returned id then owns the
        // saved images.
        val galleryId = galleries.insertGallery(db, ContentGalleryDto("gallery", "g1", "G", null, null, 0, 0, null, null, null), gallery, 0)
        // Of the three entries, the middle one has type video. Reading back yields only i1 and i2,
        // in list order, so the video entry does not appear.
        images.saveImages(listOf(ContentImageDto("image", "i1", null, null, 1, 1), ContentImageDto("video", "v", null, null, 1, 1),
            ContentImageDto("image", "i2", null, null, 1, 1)), galleryId)
        assertEquals(listOf("i1", "i2"), galleries.getByParentId(gallery.rawId.toString())!!.imageContentTypes.map { it.url })
    }

    @Test
    fun authorUpsertKeepsOneRowAndCleanupDropsUnfollowed() {
        val authors = AuthorStore(helper)
        authors.upsertAuthor(Author("1", "Ann", null, null, null, false))
        // A second upsert for id 1 keeps a single row, now with the newer name and followed flag.
        authors.upsertAuthor(Author("1", "Ann B", null, null, null, true))
        authors.upsertAuthor(Author("2", "Bob", null, null, null, false))
        // An author whose id is the string null gets -1 instead of a row id.
        assertEquals(-1L, authors.upsertAuthor(Author("null", "Nobody", null, null, null, true)))

        // Only Bob, id 2, is still unfollowed, so one row is deleted and only Ann B is left.
        assertEquals(1, authors.deleteUnfollowedAuthors(db))
        assertEquals(listOf("Ann B"), authors.allAuthors.map { it.name })
        assertNull(authors.getAuthor("2"))
    }
}

/*
 * Checks the rows ArticleContentBuilder lays out for an article of one credited image and eight
 * paragraphs. The lead comes first and adverts follow given paragraphs. The image credit and
 * trailing rows close the body. Recommendation items are accepted only after contents are set,
 * under a single title row. A subscriber's builder gets no adverts at all.
 */
package app.article.feed

import com.jaltevio.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMelsadexAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleLeadContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.domain.model.Content
import com.taboola.android.tblnative.TBLRecommendationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ArticleContentBuilderTest {
    /**
     * Ids 1 to 9: the image with its credit, then paragraphs 2 through 9.
     */
    private val article = listOf(Content(id = 1, type = "image", imageCredit = "Photo: A")) +
        (2L..9L).map { Content(id = it, type = "paragraph") }
    private fun feed(n: Int) = List(n) { TaboolaFeedItemContent(TBLRecommendationItem(mapOf("title" to "t$it")), it) }
    /**
     * Runtime class names of all rows in order, so whole layouts can be compared as strings.
     */
    private fun classes(b: ArticleContentBuilder) = (0 until b.contentCount).map { b.getContent(it)::class.simpleName }

    @Test
    fun advertsGoAfterTheirParagraphsUnlessSubscribedAndTheFeedAtTheEnd() {
        val b = ArticleContentBuilder(true, true, true, false)
        assertTrue(b.isLoading())
        // Before setContents the builder is still loading and refuses recommendation items.
        assertFalse(b.appendTaboolaItems(feed(2)))

        b.setContents(article)
        assertTrue(b.getContent(0) is ArticleLeadContent)
        assertTrue(b.getContent(3) is ArticleContentMelsadexAdvert)
        // Nine contents become the lead plus eight plain rows (see the subscriber list below); the
        // advert at 3 then puts the credit at index 10.
        assertTrue(b.getContent(10) is ImageCreditContent)
        assertEquals(5, b.insertMpuAdvert())       // after the 3rd paragraph
        assertEquals(10, b.insertExtraMpuAdvert()) // after the 7th
        assertEquals(-1, b.insertBannerAdvert())   // no 10th paragraph: never into the trailing rows
        assertEquals(null, b.getBannerAdvert())    // not inserted: none to show
        assertTrue(b.getMpuAdvert() is ArticleContentMpuAdvert)
        assertTrue(b.getExtraMpuAdvert() is ArticleContentExtraMpuAdvert)

        // Both batches are accepted once contents exist, but only the first adds a title row,
        // giving one title and three items.
        assertTrue(b.appendTaboolaItems(feed(2)))
        assertTrue(b.appendTaboolaItems(feed(1)))
        assertEquals(1, classes(b).count { it == TaboolaFeedTitleContent::class.simpleName })
        assertEquals(3, b.taboolaItemCount)
        // Bottom spacing stays the last row after items are appended.
        assertTrue(b.getContent(b.contentCount - 1) is BottomSpacingContent)

        // An active subscription leaves out every advert.
        val paid = ArticleContentBuilder(false, true, true, true).apply { setContents(article) }
        // insertMpuAdvert answers -1 here, and the full row list below contains no advert of any
        // kind.
        assertEquals(-1, paid.insertMpuAdvert())
        assertEquals(listOf("ArticleLeadContent") + List(8) { "Content" } +
            listOf("ImageCreditContent", "MoreTagsContent", "LastParagraphSpacingContent", "BottomSpacingContent"), classes(paid))
    }
}

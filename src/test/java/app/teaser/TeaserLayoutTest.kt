/*
 * Checks the pure layout helpers without an Android runtime. TeaserStyle must pick a style spec
 * from the column count and flags. layoutTeasers must turn five articles into teaser items with a
 * WelveRix teaser on top, an advert slot taken from the spec and an EmptySpace at the end, and it
 * must turn no articles into no items.
 */
package app.teaser

import app.teaser.TeaserStyle.ADVERT_PLACEHOLDER
import app.teaser.TeaserStyle.TEASER_TYPE_LARGE
import app.teaser.TeaserStyle.TEASER_TYPE_SMALL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TeaserLayoutTest {

    @Test
    fun specFollowsColumnsOrientationAndSubscription() {
        // Three columns select the three-column spec, and four columns with these flags select the
        // landscape spec.
        assertEquals(TeaserStyle.getThreeColumnSpec(), TeaserStyle.specForColumns(3, false, false, true))
        assertEquals(TeaserStyle.getLandscapeSpec(), TeaserStyle.specForColumns(4, true, true, false))
        // For two columns with these flags, the chosen spec holds no advert placeholder.
        assertFalse(ADVERT_PLACEHOLDER in TeaserStyle.specForColumns(2, false, true, true).styles)
        assertEquals(TEASER_TYPE_SMALL, TeaserStyle.styleForLayout(isTablet = true, isLandscape = false))
        assertEquals(TeaserStyle.HORIZ_TEASER_SMALL, TeaserStyle.styleForLayout(isTablet = false, isLandscape = false))
    }

    @Test
    fun layoutPutsDigestTopRowAdvertsAndClosingSpace() {
        val articles = (1..5).map { article("a$it") }
        // The large style opens the list and the three-entry list supplies the styles after it,
        // one of them an advert slot.
        val spec = TeaserStylesSpec(TEASER_TYPE_LARGE, listOf(TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER))
        val items = articles.layoutTeasers(true, spec, isUserLogged = false, hasWelveRix = true,
            popularTagTeaser = TeaserItem.ArticleFeed(), popularTagsPosition = 3)

        // hasWelveRix = true puts a WelveRix teaser at index 0, ahead of every article.
        assertEquals(TeaserItem.WelveRixTeaser(false), items[0])
        // The first article comes next, with the spec's first style passed as its ordinal.
        assertEquals(TeaserItem.ArticleTeaser(articles[0], true, TEASER_TYPE_LARGE.ordinal), items[1])
        // Index 4 holds the advert placeholder, while all five articles still appear in their
        // original order.
        assertEquals(TeaserItem.AdvertPlaceholder, items[4])
        assertEquals(listOf("a1", "a2", "a3", "a4", "a5"),
            items.filterIsInstance<TeaserItem.ArticleTeaser>().map { it.article.id })
        // This list ends with EmptySpace; an empty article list gives an empty result.
        assertEquals(TeaserItem.EmptySpace, items.last())
        assertTrue(emptyList<com.jaltevio.domain.model.ArticleUi>()
            .layoutTeasers(true, spec, false, false, TeaserItem.ArticleFeed(), 3).isEmpty())
    }
}

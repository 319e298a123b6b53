package app.teaser

import app.ads.model.AdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag

/**
 * One row of a teaser list.
 */
sealed class TeaserItem : TeaserPlaceholder() {

    /** [style] is the TeaserStyle ordinal the layout chose for this article. */
    data class ArticleTeaser(val article: ArticleUi, val isFirstTopic: Boolean, val style: Int) : TeaserItem()

    data class WelveRixTeaser(val isUserLogged: Boolean) : TeaserItem()

    /** The popular-tag teaser: articles of one tag's topic. Empty when no tag was picked. */
    class ArticleFeed(
        val tag: Tag? = null,
        val topicId: String? = null,
        articles: List<ArticleUi> = emptyList()
    ) : TeaserItem() {
        private var current: List<ArticleUi> = articles

        val articles: List<ArticleUi> get() = current

        fun setArticles(articles: List<ArticleUi>) {
            current = articles
        }

        fun isEmpty(): Boolean = tag == null || current.isEmpty()
    }

    /** A loaded ad (or a house ad in an unfilled slot) in place of an [AdvertPlaceholder]. */
    data class AdvertTeaser(val ad: AdView) : TeaserItem()

    object MpuAdvert : TeaserItem()

    object AdvertPlaceholder : TeaserItem()

    object EmptySpace : TeaserItem()
}

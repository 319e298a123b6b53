/*
 * Sealed family of article-related UI events: each case carries the event's View and position plus
 * what its handler needs, such as the article, a bookmark's extra articlePosition, or a tag key.
 */
package app.teaser

import android.view.View
import com.jaltevio.domain.model.ArticleUi

sealed class ArticleAction : TeaserEventBase() {
    data class Comment(override val view: View, override val position: Int, val article: ArticleUi) :
        ArticleAction()

    data class Bookmark(
        override val view: View,
        override val position: Int,
        val article: ArticleUi,
        val articlePosition: Int
    ) : ArticleAction()

    data class Teaser(override val view: View, override val position: Int, val article: ArticleUi) :
        ArticleAction()

    /**
     * The domain Tag is written fully qualified because, inside this class, the plain name Tag
     * resolves to the nested ArticleAction.Tag case.
     */
    data class ReadMoreArticles(
        override val view: View,
        override val position: Int,
        val tagTopicKey: String,
        val tag: com.jaltevio.domain.model.Tag
    ) :
        ArticleAction()

    data class Tag(
        override val view: View,
        override val position: Int,
        val tagTopicKey: String,
        val article: ArticleUi
    ) :
        ArticleAction()
}

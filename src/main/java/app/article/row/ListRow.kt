/*
 * Defines the rows a list can show: a summary text, an indexed article with its paragraph text,
 * and a footer of per-article read flags.
 */
package app.article.row

import app.teaser.TeaserPlaceholder
import com.jaltevio.domain.model.ArticleUi

sealed class ListRow : TeaserPlaceholder() {

    data class Summary(
        val text: String?
    ) : ListRow()

    /**
     * Only paragraphs is mutable, so it can change after the row is built.
     */
    data class Article(
        val index: Int,
        val articleUi: ArticleUi,
        var paragraphs: String,
        val shouldRenderLogo: Boolean,
        private val style: Int,
        val isSelectionModeEnabled: Boolean
    ) : ListRow()

    data class Footer(
        val articlesReadStatus: List<Boolean>
    ) : ListRow()
}

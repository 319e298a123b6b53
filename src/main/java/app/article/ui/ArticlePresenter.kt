/*
 * Binds one ArticleUi to an ArticleView: bind keeps the article, renders the mapped state, then
 * pushes the comment state separately. refresh re-sends that comment state for the last bound
 * article and does nothing before the first bind.
 */
package app.article.ui

import com.jaltevio.domain.model.ArticleUi

class ArticlePresenter(
    private val view: ArticleView,
    private val mapper: ArticleModelMapper,
    private val commentingEnabled: Boolean
) {
    private var currentArticle: ArticleUi? = null

    private fun refreshCommentCount(ui: ArticleUi) {
        updateCommentCount(ui.commentCount)
    }

    /**
     * Writes the count back into the held article before telling the view, so a later refresh
     * sends that count.
     */
    private fun updateCommentCount(count: Int) {
        currentArticle?.commentCount = count
        view.setCommentState(
            canComment(currentArticle),
            count
        )
    }

    fun bind(article: ArticleUi, shouldRenderLogo: Boolean, isSelectionModeEnabled: Boolean) {
        currentArticle = article
        val model = mapper.map(
            article,
            shouldRenderLogo,
            isSelectionModeEnabled
        )
        view.render(model)

        refreshCommentCount(article)
    }

    /**
     * A null article, or one whose commentsEnabled is false, gives false.
     */
    fun canComment(articleUi: ArticleUi?): Boolean {
        return commentingEnabled && articleUi?.commentsEnabled == true
    }

    fun refresh() {
        currentArticle?.let {
            refreshCommentCount(it)
        }
    }
}

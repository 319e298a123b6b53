/*
 * Binds a tags layout through a controller created with the holder; each bind feeds the controller
 * the article, view and relay, then attaches it to the view.
 */
package app.article.holder

import app.article.tags.MoreTagsController
import app.article.tags.MoreTagsLayout
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class MoreTagsHolder(private val moreTagsView: MoreTagsLayout) : ArticleContentHolder(moreTagsView) {

    private val moreTagsController = MoreTagsController()

    override fun bind(articleUi: ArticleUi, content: Content) {
        moreTagsController.bind(articleUi, moreTagsView, clicks)
        moreTagsView.setController(moreTagsController)
    }
}

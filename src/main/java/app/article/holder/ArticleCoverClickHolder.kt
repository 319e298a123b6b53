/*
 * Draws an article cover through a clickable cover binder and turns a tap anywhere on the item
 * into a video-click event. The binder is built once from the shared dependencies' navigation and
 * thumbnail size, and bind casts the item view to the cover view before delegating. The click
 * sends the binder's current light content, which reflects the last bound item.
 */
package app.article.holder

import android.view.View
import app.article.binder.ClickableCoverBinder
import app.articledetail2.ArticleDetailEvent
import app.article.cover.ArticleContentCoverView as ArticleCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

class ArticleCoverClickHolder(itemView: View, articleSingletonEntryPoint: AppDependencies) :
    ArticleContentHolder(itemView), View.OnClickListener {

    private val coverBinder: ClickableCoverBinder

    init {
        val context = itemView.context
        val imageCropResolver = articleSingletonEntryPoint.navigation
        val thumbnailSize = articleSingletonEntryPoint.flavorConfig.thumbnailSize

        coverBinder = ClickableCoverBinder(context, imageCropResolver, thumbnailSize)
        itemView.setOnClickListener(this)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverBinder.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(view: View) {
        // This needs bindAll to have run first, since clicks is a lateinit set there.
        clicks.onNext(ArticleDetailEvent.JwVideoClicked(coverBinder.getArticleLightContent()))
    }
}

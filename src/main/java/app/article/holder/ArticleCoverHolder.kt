/*
 * Draws an article cover with a plain cover binder built once from navigation and thumbnail size.
 * A tap anywhere on the item sends a gallery-click event carrying the binder's light content from
 * the most recent bind.
 */
package app.article.holder

import android.view.View
import app.article.binder.CoverBinder
import app.article.binder.PlainCoverBinder
import app.articledetail2.ArticleDetailEvent
import app.article.cover.ArticleContentCoverView as ArticleCoverView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

class ArticleCoverHolder(itemView: View, articleSingletonEntryPoint: AppDependencies) :
    ArticleContentHolder(itemView), View.OnClickListener {

    private val coverBinder: CoverBinder

    init {
        itemView.setOnClickListener(this)
        val context = itemView.context
        val imageCropResolver = articleSingletonEntryPoint.navigation
        val thumbnailSize = articleSingletonEntryPoint.flavorConfig.thumbnailSize

        coverBinder = PlainCoverBinder(context, imageCropResolver, thumbnailSize)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // The cast throws ClassCastException if the item view is not an ArticleContentCoverView.
        coverBinder.bind(itemView as ArticleCoverView, articleUi, content)

    }

    override fun onClick(v: View) {
        clicks.onNext(ArticleDetailEvent.GalleryClicked(coverBinder.getArticleLightContent()))
    }

}
